/*
 * Implements IListService, which has no methods, and only stores the CacheService it receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.IListService;

public class ListServiceImpl implements IListService {

    private final CacheService cacheService;

    public ListServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
