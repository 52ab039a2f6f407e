/*
 * Implements IExpireListService, which has no methods, and only stores the CacheService its
 * constructor receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IExpireListService;

public class ExpireListServiceImpl implements IExpireListService {

    private final CacheService cacheService;

    public ExpireListServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
