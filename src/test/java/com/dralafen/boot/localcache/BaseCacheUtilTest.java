/*
 * Exercises BaseCacheUtil through a small subclass: storing, reading and deleting, size-limited
 * eviction, expiry sweeping, and the order CacheExpirationAlgorithm uses to choose which entry to
 * evict. The sweep reports removals through callBackAfterExpire into the static EXPIRED map, which
 * the tests then poll.
 */
package com.dralafen.boot.localcache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class BaseCacheUtilTest {

    /** Expired keys and entries, from whichever instance's sweep removed them. */
    static final Map<String, CacheEntity> EXPIRED = new ConcurrentHashMap<>();

    /**
     * When kickedKey is set, the test expects that key to be the one evicted; compensation builds
     * a fallback value from the key.
     */
    static class TestCache extends BaseCacheUtil {
        String kickedKey;

        @Override
        protected String getKickedKey() {
            return kickedKey;
        }

        @Override
        protected void callBackAfterExpire(String key, CacheEntity cacheEntity) {
            EXPIRED.put(key, cacheEntity);
        }

        @Override
        protected Object compensation(String key) {
            return "fallback-" + key;
        }
    }

    @Test
    void storesReadsDeletesAndEvicts() throws Exception {
        TestCache cache = new TestCache();
        // Starts from an empty cache, so the key checks below see only this test's puts.
        cache.delAll();
        cache.put("a", "1", 3600);
        cache.put("b", "2", 3600);
        // An empty key and an empty value are both expected to be dropped, leaving only a and b.
        cache.put("", "x", 3600);
        cache.put("c", "", 3600);
        assertEquals("1", cache.get("a"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(cache.getKeys()));
        // The fallback is returned but not stored: z still reads as null afterwards.
        assertEquals("fallback-z", cache.getAndCompensation("z"));
        assertNull(cache.get("z"));
        // Returns the number of keys actually removed; z was absent, so the result is 1.
        assertEquals(1, cache.del(Arrays.asList("a", "z")));

        // After k2, the cache holds b, k1 and k2, which reaches the limit of 3, and the named key
        // b is expected to be the one removed.
        cache.setMaxSize(3);
        cache.kickedKey = "b";
        cache.put("k1", "1", 3600);
        cache.put("k2", "2", 3600);
        assertEquals(new HashSet<>(Arrays.asList("k1", "k2")), new HashSet<>(cache.getKeys()));

        // k1 is put again and k2 read, so k3 has the fewest hits when k3 fills the cache.
        cache.kickedKey = null;
        cache.put("k1", "1b", 3600);
        cache.get("k2");
        cache.put("k3", "3", 3600);
        assertEquals(new HashSet<>(Arrays.asList("k1", "k2")), new HashSet<>(cache.getKeys()));
        assertEquals("1b", cache.get("k1"));

        cache.delAll();
        assertEquals(Collections.emptyList(), cache.getKeys());
    }

    private static CacheEntity entity(String key, long hitCount, long createTime, long expireTime,
        long accessTime) {
        CacheEntity entity = new CacheEntity();
        entity.setKey(key);
        entity.setHitCount(hitCount);
        entity.setCreateTime(createTime);
        entity.setExpireTime(expireTime);
        entity.setAccessTime(accessTime);
        return entity;
    }

    @Test
    void picksTheLeastUsedEntryByItsTieRules() {
        // Hits are compared first: base has 2 against 3, so base is chosen even though the other
        // entry expires at 1000 ms.
        CacheEntity base = entity("base", 2, 10000, 30, 50000);
        assertSame(base, CacheExpirationAlgorithm.expirationAlgorithm(
            Arrays.asList(entity("more hits", 3, 0, 1, 0), base)));
        CacheEntity nearExpire = entity("near expire", 2, 10000, 29, 90000);
        // Hits are equal, so the earlier expiry wins: 10000 + 29 × 1000 = 39000 ms, before base's
        // 40000 ms.
        assertSame(nearExpire, CacheExpirationAlgorithm.expirationAlgorithm(Arrays.asList(base, nearExpire)));
        // Both expire at 40000 ms; the shorter expire setting goes first.
        CacheEntity shorter = entity("shorter", 2, 20000, 20, 90000);
        assertSame(shorter, CacheExpirationAlgorithm.expirationAlgorithm(Arrays.asList(base, shorter)));
        CacheEntity olderAccess = entity("older access", 2, 10000, 30, 40000);
        // With hits, expiry moment and expire setting all equal, the older access time wins: 40000
        // ms before 50000 ms.
        assertSame(olderAccess, CacheExpirationAlgorithm.expirationAlgorithm(Arrays.asList(base, olderAccess)));
        // A complete tie keeps the first entry in the list, and an empty list gives null.
        assertSame(base, CacheExpirationAlgorithm.expirationAlgorithm(
            Arrays.asList(base, entity("same", 2, 10000, 30, 50000))));
        assertNull(CacheExpirationAlgorithm.expirationAlgorithm(Collections.emptyList()));
    }

    @Test
    void instancesShareOneDaemonSweepThread() throws Exception {
        new TestCache();
        new TestCache();
        TimeUnit.MILLISECONDS.sleep(200);
        // Finds the sweeper by a stack frame whose class name ends in $TimeoutTimerThread. Exactly
        // one must exist across all caches, and it must be a daemon so it does not keep the JVM
        // running.
        List<Thread> sweepers = Thread.getAllStackTraces().entrySet().stream()
            .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().endsWith("$TimeoutTimerThread")))
            .map(Map.Entry::getKey).collect(Collectors.toList());
        assertEquals(1, sweepers.size());
        assertTrue(sweepers.get(0).isDaemon());
    }

    @Test
    void sweepRemovesExpiredEntriesAndCallsBack() throws Exception {
        TestCache cache = new TestCache();
        cache.delAll();
        // An expire setting of 0 seconds makes the entry expire as soon as it is created.
        cache.put("old", "1", 0);
        cache.put("fresh", "2", 3600);
        // Polls for up to 75 seconds, because the entry is removed only when the sweep next runs.
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(75);
        while (!EXPIRED.containsKey("old") && System.currentTimeMillis() < deadline) {
            TimeUnit.MILLISECONDS.sleep(200);
        }
        // The callback receives the removed entity with its value, while the fresh entry stays in
        // the cache.
        assertEquals("1", EXPIRED.get("old").getValue());
        assertTrue(cache.getKeys().contains("fresh"));
        assertNull(cache.get("old"));
        cache.delAll();
    }
}
