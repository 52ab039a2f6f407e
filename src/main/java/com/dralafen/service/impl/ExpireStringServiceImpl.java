/*
 * Implements IExpireStringService, which has no methods, and only stores the CacheService its
 * constructor receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IExpireStringService;

public class ExpireStringServiceImpl implements IExpireStringService {

    private final CacheService cacheService;

    public ExpireStringServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
