/*
 * Implements IInternalService, which has no methods, and only stores the CacheService it receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IInternalService;

public class InternalServiceImpl implements IInternalService {

    private final CacheService cacheService;

    public InternalServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
