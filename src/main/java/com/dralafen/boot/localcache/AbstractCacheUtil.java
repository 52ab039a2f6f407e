/*
 * Hooks a cache subclass supplies (key to evict when full, post-expiry callback, miss fallback)
 * plus a settable size limit.
 */
package com.dralafen.boot.localcache;

public abstract class  AbstractCacheUtil {
    protected int maxSize;

    protected abstract String getKickedKey();
    protected abstract void callBackAfterExpire(String key, CacheEntity cacheEntity);
    protected abstract Object compensation(String key);

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
