package com.dralafen.service;

import com.dralafen.redis.CacheService;

/**
 * Registered itself as the &lt;key&gt;IRedisService bean, so it is a class, not an interface.
 */
public class IRedisService {

    private final CacheService cacheService;

    public IRedisService(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
