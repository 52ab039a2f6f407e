/*
 * Implements IExpireGeoValueService, which has no methods, and only stores the CacheService its
 * constructor receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IExpireGeoValueService;

public class ExpireGeoValueServiceImpl implements IExpireGeoValueService {

    private final CacheService cacheService;

    public ExpireGeoValueServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
