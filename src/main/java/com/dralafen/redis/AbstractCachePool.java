package com.dralafen.redis;

import com.dralafen.intercept.CacheSubmitInterceptorInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractCachePool {

    private static final List<CacheSubmitInterceptorInterface> INTERCEPTORS = new CopyOnWriteArrayList<>();

    /**
     * The one list of submit interceptors shared by all pools.
     */
    public static List<CacheSubmitInterceptorInterface> getInterceptors() {
        return INTERCEPTORS;
    }
}
