/*
 * Implements ISetService, which has no methods, and only stores the CacheService it receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.ISetService;

public class SetServiceImpl implements ISetService {

    private final CacheService cacheService;

    public SetServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
