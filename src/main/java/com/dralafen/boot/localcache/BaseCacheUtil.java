/*
 * Local in-memory cache kept in one static ConcurrentHashMap that every subclass instance shares,
 * holding CacheEntity records with hit count, create and access times and an expiry in seconds. A
 * put that adds a new key may evict one entry once the map reaches its limit: the subclass's
 * getKickedKey goes first, otherwise CacheExpirationAlgorithm picks the least-used entry. get
 * bumps the hit count and access time, and getAndCompensation falls back to the subclass's
 * compensation on a miss. The first instance constructed starts a daemon thread that removes
 * expired entries every 60 seconds and calls callBackAfterExpire for each.
 */
package com.dralafen.boot.localcache;

import com.dralafen.exception.CacheException;
import com.dralafen.redis.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public abstract class  BaseCacheUtil extends AbstractCacheUtil implements BaseCache {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    private static final int DEFAULT_MAX_SIZE = 1000;

    protected static ConcurrentHashMap<String, CacheEntity> cacheCenter = new ConcurrentHashMap<>(DEFAULT_MAX_SIZE);

    @Override
    public void put(String key, Object value, long expire)
            throws CacheException {
        // Spring's StringUtils.isEmpty is true only for null or "", so other empty values such as
        // an empty list are still stored.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            logger.warn(" CacheUtil put -> key :{} or value :{}  can not be empty .", key, value);
            return;
        }
        CacheEntity cache = new CacheEntity();
        // Overwriting a key counts as a hit and resets its create time, so its expiry restarts;
        // the size is unchanged, so capacity is not checked. A new entity replaces the old one, so
        // a sweep that is removing the old one leaves the new value in place.
        CacheEntity old = cacheCenter.get(key);
        if (old != null) {
            cache.setKey(key);
            cache.setHitCount((old.getHitCount() + 1));
            setProperty(cache, value, expire);
            cacheCenter.put(key, cache);
        } else {
            cache.setKey(key);
            cache.setHitCount(1);
            setProperty(cache, value, expire);
            cacheCenter.put(key, cache);
            checkCache();
        }
    }

    @Override
    public Object get(String key) throws CacheException {
        if (StringUtils.isEmpty(key)) {
            logger.warn(" CacheUtil get -> key :{}  can not be empty .", key);
            return null;
        }
        if (!cacheCenter.isEmpty() && cacheCenter.containsKey(key)) {
            CacheEntity cache = cacheCenter.get(key);
            // A sweep or del can remove the key between containsKey and get, so null here is
            // treated as a miss.
            if (cache == null)
                return null;
            // get does not check expiry, so an expired entry stays readable until the next sweep
            // removes it.
            cache.setHitCount((cache.getHitCount() + 1));
            cache.setAccessTime(System.currentTimeMillis());
            return cache.getValue();
        }
        return null;
    }

    @Override
    public Object getAndCompensation(String key) throws CacheException {
        Object result = get(key);
        if (result != null) {
            return result;
        }
        // The compensated value is returned but not stored in the cache.
        return compensation(key);
    }

    @Override
    public int del(List<String> key) throws CacheException {
        if (ObjectUtil.isEmpty(key)) {
            return 0;
        }
        int delCount = 0;
        for (int i = 0; i < key.size(); i++) {
            // Only keys actually present are counted, so a duplicate key counts once; a null
            // element makes ConcurrentHashMap throw NullPointerException.
            delCount += (null != cacheCenter.remove(key.get(i))) ? 1 : 0;
        }
        return delCount;
    }

    @Override
    public void delAll() throws CacheException {
        cacheCenter.clear();
    }

    @Override
    public List<String> getKeys() throws CacheException {
        if (ObjectUtil.isEmpty(cacheCenter)) {
            return Collections.emptyList();
        }
        // A copy, so later puts and removals do not change the returned list.
        return (new ArrayList<>(cacheCenter.keySet()));
    }

    /**
     * 设置属性 .
     *
     * @param cache      cacheEntity .
     * @param value      value .
     * @param expireTime expire time .
     */
    private void setProperty(CacheEntity cache, Object value, long expireTime) {
        cache.setCreateTime(System.currentTimeMillis());
        cache.setAccessTime(System.currentTimeMillis());
        // Stored as given; the sweeper and the eviction ranking read it as seconds.
        cache.setExpireTime(expireTime);
        cache.setValue(value);
    }

    /**
     * 检查db 容量.
     */
    private void checkCache() {
        // Checked after the insert: with a limit of 1000, the 1000th distinct key fills the map
        // and one entry is evicted at once, leaving 999. The new entry itself can be the one
        // evicted if it ranks lowest.
        if (isFull()) {
            String kickedKey = getKickedKey();
            if(kickedKey != null){
                // If the subclass names a key that is not present, nothing is removed and the map
                // stays at the limit.
                cacheCenter.remove(kickedKey);
            }else {
                removeByMinUsed();
            }
        }
    }

    /**
     * 执行最少使用算法 .
     */
    private void removeByMinUsed() {
        // Ranks a snapshot of the values, so entries added during the scan are not candidates.
        CacheEntity minUsed = CacheExpirationAlgorithm.expirationAlgorithm(new ArrayList<CacheEntity>(cacheCenter.values()));
        String kickedKey = minUsed.getKey();
        if (kickedKey != null) {
            cacheCenter.remove(kickedKey);
            logger.warn("Cache count is reach MAX_SIZE, now delete key :{} by MinUsed ", kickedKey);
        }
    }

    class TimeoutTimerThread implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    TimeUnit.SECONDS.sleep(60);
                    expireCache();
                } catch (Exception e) {
                    // Errors are only logged, so one failed sweep does not stop the loop.
                    logger.error(" key is expired ,delete happen error ,see :{} ", e);
                }
            }
        }
        private void expireCache() throws CacheException {
            for(Map.Entry<String,CacheEntity> entry : cacheCenter.entrySet()){
                CacheEntity cache = entry.getValue();
                // Age is truncated to whole seconds. Example: expiry 30 and created 45 s ago gives
                // 30 > 45 false, so the entry is removed. Because sweeps run every 60 s, an entry
                // can outlive its expiry by up to a minute.
                long ageSeconds = TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - cache.getCreateTime()));
                // Only this entity is removed: one deleted or replaced meanwhile is skipped.
                if (cache.getExpireTime() > ageSeconds || !cacheCenter.remove(entry.getKey(), cache)) {
                    continue;
                }
                logger.warn(" key :{}  is deleted because it is expired .", entry.getKey());
                callBackAfterExpire(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Static like the map it sweeps, so one sweep thread serves every instance. It is a daemon
     * thread, so it does not keep the JVM running.
     */
    private static final AtomicBoolean STARTER = new AtomicBoolean(false);

    /**
     * Only the first instance of any subclass sets maxSize and starts the sweeper. Later instances
     * keep maxSize at 0, which isFull treats as the default. The map is shared, so the limit
     * applied depends on which instance's put runs.
     */
    protected BaseCacheUtil(){
        if(STARTER.compareAndSet(false,true)){
            setMaxSize(DEFAULT_MAX_SIZE);
            Thread sweeper = new Thread(new TimeoutTimerThread());
            sweeper.setDaemon(true);
            sweeper.start();
        }
    }

    /**
     * 判断db is full .
     */
    private boolean isFull() {
        // A limit of zero or below falls back to 1000.
        if (maxSize <= 0) {
            return cacheCenter.size() >= DEFAULT_MAX_SIZE;
        }
        return cacheCenter.size() >= maxSize;
    }


}
