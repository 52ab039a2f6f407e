/*
 * Builds one CacheConfig keyed "redis" from the spring.redis.* properties, or returns null when
 * type 1 is chosen and no host is set. The type property, default "1", picks the branch: "1" reads
 * a single host, "2" reads a sentinel master and node list, and any other value throws. Numbers
 * are read with Integer.parseInt, so a non-numeric value throws NumberFormatException and stops
 * startup.
 */
package com.dralafen.boot.config;

import com.dralafen.redis.config.CacheConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;

// 兼容老版本的配置 用来解析原来的方式
public class CompatibleConfig {
    /**
     * Public because the key also becomes the bean-name prefix for this config in CacheBootConfig,
     * e.g. "redisICacheService".
     */
    public static final String DEFAULT_KEY = "redis";
    private static final String DEFAULT_PREFIX = "spring.redis.";

    public static CacheConfig initCacheConfig(ApplicationContext applicationContext) {
        Environment environment = applicationContext.getEnvironment();
        // Compared as an exact string, so " 1" or "01" falls to the last branch and throws.
        String type = environment.getProperty(DEFAULT_PREFIX + "type", "1");
        CacheConfig cacheConfig = new CacheConfig();
        if ("1".equals(type)) {
            // Without a host, type 1 means there is no legacy config at all; returning null lets
            // MultiDataSourceConfig skip it instead of failing.
            if (!environment.containsProperty(DEFAULT_PREFIX + "host")) {
                return null;
            }
            cacheConfig.setType(Integer.valueOf(type));
            cacheConfig.setKey(DEFAULT_KEY);
            cacheConfig.setHostName(environment.getProperty(DEFAULT_PREFIX + "host", ""));
            cacheConfig.setPort(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "port", "6379")));
            cacheConfig.setDatabase(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "database", "0")));
            // No default, so a missing password stays null, unlike buildCacheConfig in
            // MultiDataSourceConfig, which defaults it to an empty string.
            cacheConfig.setPassword(environment.getProperty(DEFAULT_PREFIX + "password"));
            cacheConfig.setTimeout(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "timeout", "2000")));
            cacheConfig.setPipelineThreadMax(
                Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "pipelineThreadMax", "30")));

            // Pool defaults are max-active 69, max-idle 64, min-idle 64, max wait 2000 ms and
            // max-qps 1000; the sentinel branch and MultiDataSourceConfig use the same values.
            cacheConfig.setMaxActive(
                Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.max-active", "69")));
            cacheConfig
                .setMaxIdle(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.max-idle", "64")));
            cacheConfig
                .setMinIdle(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.min-idle", "64")));
            cacheConfig.setMaxWaitMillis(
                Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.max-wait-millis", "2000")));
            cacheConfig
                .setMaxQPS(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.max-qps", "1000")));

            cacheConfig.setCacheHandlers(environment.getProperty(DEFAULT_PREFIX + "handlers"));
        } else if ("2".equals(type)) {
            // The sentinel branch sets no host, port or database; only the sentinel master and
            // nodes locate the server.
            cacheConfig.setType(Integer.valueOf(type));
            cacheConfig.setKey(DEFAULT_KEY);

            // 集群sentinel
            String sentinelMasterName = environment.getProperty(DEFAULT_PREFIX + "sentinel.master", "");
            // Unlike type 1, missing sentinel settings throw instead of returning null, so a type
            // 2 config must be complete.
            if (StringUtils.isBlank(sentinelMasterName)) {
                throw new RuntimeException("当前是redis的sentinel集群，请配置sentinel.master！");
            }
            cacheConfig.setSentinelMasterName(sentinelMasterName.trim());

            String sentinelAddress = environment.getProperty(DEFAULT_PREFIX + "sentinel.nodes", "");
            if (StringUtils.isBlank(sentinelAddress)) {
                throw new RuntimeException(
                    "当前是redis的sentinel集群，请配置sentinel.nodes！配置示例：sentinel.nodes: '10.166.2.18:26379,10.166.2.11:26379,10.166.2.12:26379' ");
            }

            // Spaces around the commas are dropped, and duplicates collapse. "a:1, b:2" gives "a:1"
            // and "b:2".
            cacheConfig.setSentinelSet(getSetNodes(sentinelAddress));
            cacheConfig.setPassword(environment.getProperty(DEFAULT_PREFIX + "password"));
            cacheConfig.setTimeout(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "timeout", "2000")));
            cacheConfig
                .setPipelineThreadMax(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "pipelineThreadMax", "30")));

            cacheConfig.setMaxActive(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.max-active", "69")));
            cacheConfig.setMaxIdle(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.max-idle", "64")));
            cacheConfig.setMinIdle(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.min-idle", "64")));
            cacheConfig.setMaxWaitMillis(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.max-wait-millis", "2000")));
            cacheConfig.setMaxQPS(Integer.parseInt(environment.getProperty(DEFAULT_PREFIX + "jedis.pool.max-qps", "1000")));

            cacheConfig.setCacheHandlers(environment.getProperty(DEFAULT_PREFIX + "handlers"));
        } else {
            // 其他类型（如cluster）暂不支持
            throw new RuntimeException("redis cluster 集群暂不支持！如需要使用，请联系技术中台，开放该集群的支持版本！");
        }
        return cacheConfig;
    }

    /**
     * Blank input gives an empty set; otherwise the list from getStringList is deduplicated and
     * its order is lost.
     */
    private static Set<String> getSetNodes(String node) {
        if (StringUtils.isBlank(node)) {
            return Collections.emptySet();
        }
        return new HashSet<>(getStringList(node));
    }

    private static List<String> getStringList(String v) {
        if (StringUtils.isBlank(v)) {
            return Collections.emptyList();
        }
        // Outer spaces are trimmed first, then the regex splits on commas with any spaces around
        // them. String.split drops trailing empty pieces, but "a:1,,b:2" keeps an empty entry in
        // the middle.
        return Arrays.asList(v.trim().split("\\s*,\\s*"));
    }
}
