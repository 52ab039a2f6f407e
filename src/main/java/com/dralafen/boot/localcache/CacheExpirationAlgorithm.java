/*
 * Chooses the entity to evict from a list through a chain of tie-breakers. It picks the lowest hit
 * count first, then the earliest expiry instant (create time plus expiry seconds), then the
 * shortest expiry, then the oldest access time. Each candidate replaces the current pick only when
 * strictly lower, so on a full tie the earlier list element wins. Returns null when
 * ObjectUtil.isEmpty reports the list empty.
 */
package com.dralafen.boot.localcache;

import com.dralafen.redis.util.ObjectUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CacheExpirationAlgorithm {
    public static CacheEntity expirationAlgorithm(List<CacheEntity> values) {
        if(ObjectUtil.isEmpty(values)){
            return null;
        }

        Iterator<? extends CacheEntity> i = values.iterator();
        // The first element seeds the pick and the rest are compared against it in list order.
        CacheEntity minHitCount =	i.next();
        while (i.hasNext()) {
            CacheEntity next = i.next();
            if (next.getHitCount() < minHitCount.getHitCount()) {
                minHitCount = next;
            } else if(next.getHitCount() == minHitCount.getHitCount()){
                minHitCount = getNearExpireEntity(minHitCount, next);
            }
        }
        return minHitCount;
    }

    /**
     * 返回最近过期的entity .
     *
     * @param minHitCount minHitCount .
     * @param next        next .
     * @return CacheEntity
     */
    private static CacheEntity getNearExpireEntity(CacheEntity minHitCount, CacheEntity next) {
        // Example: A created at 1000 ms with expiry 60 ends at 61000; B created at 5000 ms with
        // expiry 30 ends at 35000, so B is picked.
        if (getNearExpire(next) < getNearExpire(minHitCount)) {
            minHitCount = next;
        }else if(getNearExpire(next) == getNearExpire(minHitCount)){
            minHitCount = getLessExpireEntity(minHitCount, next);
        }
        return minHitCount;
    }

    /**
     * 过期时间最短entity .
     *
     * @param minHitCount minHitCount .
     * @param next        next .
     * @return CacheEntity
     */
    private static CacheEntity getLessExpireEntity(CacheEntity minHitCount, CacheEntity next) {
        // Reached only when both expiry instants are equal.
        if (next.getExpireTime() < minHitCount.getExpireTime()) {
            minHitCount = next;
        }else if(next.getExpireTime() == minHitCount.getExpireTime()){
            minHitCount = getEarlyAccessEntity(minHitCount, next);
        }
        return minHitCount;
    }

    /**
     * 最近最少使用entity .
     *
     * @param minHitCount minHitCount .
     * @param next        next .
     * @return CacheEntity
     */
    private static CacheEntity getEarlyAccessEntity(CacheEntity minHitCount, CacheEntity next) {
        if (next.getAccessTime() < minHitCount.getAccessTime()) {
            minHitCount = next;
        }
        return minHitCount;
    }

    private static long getNearExpire(CacheEntity it) {
        // Expiry seconds are converted to milliseconds so they can be added to the millisecond
        // create time.
        return (it.getCreateTime() + TimeUnit.SECONDS.toMillis(it.getExpireTime()));
    }
}
