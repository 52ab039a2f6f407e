/*
 * Implements IHashService, which has no methods, and only stores the CacheService it receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IHashService;

public class HashServiceImpl implements IHashService {

    private final CacheService cacheService;

    public HashServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
