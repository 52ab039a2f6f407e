/*
 * Implements IExpireSetService, which has no methods, and only stores the CacheService its
 * constructor receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IExpireSetService;

public class ExpireSetServiceImpl implements IExpireSetService {

    private final CacheService cacheService;

    public ExpireSetServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
