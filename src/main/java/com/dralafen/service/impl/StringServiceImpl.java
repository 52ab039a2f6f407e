/*
 * Implements IStringService, which has no methods, and only stores the CacheService it receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IStringService;

public class StringServiceImpl implements IStringService {

    private final CacheService cacheService;

    public StringServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
