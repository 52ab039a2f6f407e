/*
 * Implements IBloomFilterService, which has no methods, and only stores the CacheService its
 * constructor receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IBloomFilterService;

public class BloomFilterServiceImpl implements IBloomFilterService {

    private final CacheService cacheService;

    public BloomFilterServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
