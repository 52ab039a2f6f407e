/*
 * Implements IExpireSortSetService, which has no methods, and only stores the CacheService its
 * constructor receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IExpireSortSetService;

public class ExpireSortSetServiceImpl implements IExpireSortSetService {

    private final CacheService cacheService;

    public ExpireSortSetServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
