/*
 * Implements IGeoValueService, which has no methods, and only stores the CacheService it receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IGeoValueService;

public class GeoValueServiceImpl implements IGeoValueService {

    private final CacheService cacheService;

    public GeoValueServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
