/*
 * Implements IExpireHashService, which has no methods, and only stores the CacheService its
 * constructor receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IExpireHashService;

public class ExpireHashServiceImpl implements IExpireHashService {

    private final CacheService cacheService;

    public ExpireHashServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
