/*
 * Implements ILockService, which has no methods, and only stores the CacheService it receives.
 */
package com.dralafen.service.impl;

import com.dralafen.redis.CacheService;
import com.dralafen.service.ILockService;

public class LockServiceImpl implements ILockService {

    private final CacheService cacheService;

    public LockServiceImpl(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
