package com.dralafen.redis;

import com.dralafen.utils.CacheUtils;

/**
 * The base service of one cache instance, registered as &lt;key&gt;ICacheService.
 */
public class CacheService {

    private final CacheUtils cacheUtils;

    public CacheService(CacheUtils cacheUtils) {
        this.cacheUtils = cacheUtils;
    }

    public CacheUtils getCacheUtils() {
        return cacheUtils;
    }
}
