/*
 * Turns one CacheConfig into a Jedis connection pool and keeps the last pool built, so callers can
 * fetch it later through getPool. The pool is null until buildPool runs, and each call builds a
 * new pool and replaces the stored one.
 */
package com.dralafen.redis;

import com.dralafen.redis.config.CacheConfig;

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisSentinelPool;
import redis.clients.jedis.util.Pool;

/**
 * Builds and keeps the Jedis pool of one cache instance.
 */
public class CachePoolFactory {

    private final CacheConfig config;

    private Pool<Jedis> pool;

    public CachePoolFactory(CacheConfig config) {
        this.config = config;
    }

    public CacheConfig getConfig() {
        return config;
    }

    public Pool<Jedis> getPool() {
        return pool;
    }

    /**
     * Copies the sizing, wait and connection-test settings into a JedisPoolConfig, then builds a
     * sentinel pool for SENTINEL and a direct pool for any other value, null included.
     */
    public Pool<Jedis> buildPool(CacheType cacheType) {
        JedisPoolConfig poolConfig = new JedisPoolConfig();
        poolConfig.setMaxTotal(config.getMaxActive());
        poolConfig.setMaxIdle(config.getMaxIdle());
        poolConfig.setMinIdle(config.getMinIdle());
        poolConfig.setMaxWaitMillis(config.getMaxWaitMillis());
        poolConfig.setTestOnBorrow(config.isTestOnBorrow());
        poolConfig.setTestOnReturn(config.isTestOnReturn());
        poolConfig.setTestWhileIdle(config.isTestWhileIdle());
        // A blank password means none: Redis refuses AUTH "" when it has no password.
        String password = StringUtils.isBlank(config.getPassword()) ? null : config.getPassword();
        // The sentinel pool uses the master name and sentinel addresses and ignores hostName and
        // port; the direct pool does the opposite.
        if (cacheType == CacheType.SENTINEL) {
            pool = new JedisSentinelPool(config.getSentinelMasterName(), config.getSentinelSet(), poolConfig,
                config.getTimeout(), password, config.getDatabase());
        } else {
            pool = new JedisPool(poolConfig, config.getHostName(), config.getPort(), config.getTimeout(), password,
                config.getDatabase());
        }
        return pool;
    }
}
