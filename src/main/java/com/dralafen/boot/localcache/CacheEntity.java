/*
 * Mutable holder for one cached value plus the bookkeeping that eviction and expiry read: hit
 * count, creation and last-access times, and the expiry setting. It has no validation and no
 * derived values; each field is a plain getter and setter pair.
 */
package com.dralafen.boot.localcache;

/**
 * One entry of the in-memory cache. Times are epoch milliseconds, expireTime is in seconds.
 */
public class CacheEntity {

    private String key;
    private Object value;
    private long hitCount;
    private long createTime;
    private long accessTime;
    /**
     * The expiry moment is createTime plus expireTime × 1000; for example, an entry created at
     * 20000 ms with 20 s expires at 40000 ms.
     */
    private long expireTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
