/*
 * Wraps one CachePoolFactory. The constructor is private, and getInstance builds a new wrapper on
 * every call rather than reusing one.
 */
package com.dralafen.utils;

import com.dralafen.redis.CachePoolFactory;

public class CacheUtils {

    private final CachePoolFactory factory;

    private CacheUtils(CachePoolFactory factory) {
        this.factory = factory;
    }

    public static CacheUtils getInstance(CachePoolFactory factory) {
        return new CacheUtils(factory);
    }

    public CachePoolFactory getFactory() {
        return factory;
    }
}
