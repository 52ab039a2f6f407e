/*
 * Implements ISortSetService, which has no methods, and only stores the CacheService it receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.ISortSetService;

public class SortSetServiceImpl implements ISortSetService {

    private final CacheService cacheService;

    public SortSetServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
