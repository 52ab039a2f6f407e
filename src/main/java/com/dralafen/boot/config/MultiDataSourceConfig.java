/*
 * Turns environment properties into CacheConfig objects, builds a connection pool for each, and
 * wraps each pool in a CacheUtils for CacheBootConfig. Configs come from
 * Cache.datasource.instances, or from the older Cache.<application name>.instances when that is
 * empty, and the spring.redis config from CompatibleConfig is appended last. buildCacheConfig
 * reads every named instance under its own prefix and uses the name as its key. Cache handlers are
 * set up from the full config list after the pools are built.
 */
package com.dralafen.boot.config;

import com.dralafen.redis.CachePoolFactory;
import com.dralafen.redis.CacheType;
import com.dralafen.redis.config.CacheConfig;
import com.dralafen.redis.handelr.factory.CacheHandlerFactory;
import com.dralafen.utils.CacheUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;
import org.springframework.util.CollectionUtils;

import redis.clients.jedis.HostAndPort;

public class MultiDataSourceConfig {
    private static final Logger log = LoggerFactory.getLogger(MultiDataSourceConfig.class);

    private static final String MULTI_DATASOURCE_NAME_SPACE = "Cache.datasource.instances";

     private static final String MULTI_DATASOURCE_PREFIX = "Cache.datasource.";

     private static final String SPRING_APPLICATION_NAME = "spring.application.name";

     private static final String DUBBO_APPLICATION_NAME = "dubbo.application.name";

    public static List<CacheUtils> initCache(ApplicationContext applicationContext) {
        List<CacheConfig> configs = getCacheConfig(applicationContext);
        List<CacheUtils> cacheServices = new ArrayList<>();
        if (CollectionUtils.isEmpty(configs)) {
            log.warn("T3cache: No config available, please check the config or injection config ...");
            return cacheServices;
        }
        for (CacheConfig config : configs) {
            // 只有一个配置时，设为主实例
            if (configs.size() == 1) {
                config.setMasterOrSlave("main");
            }
            // Pools are built one after another; an exception here is not caught in this method
            // and propagates out through postProcessBeanFactory.
            CachePoolFactory factory = new CachePoolFactory(config);
            factory.buildPool(CacheType.get(config.getType()));
            CacheUtils cache = CacheUtils.getInstance(factory);
            cacheServices.add(cache);
        }
        try {
            // Runs after every pool is built and receives the whole config list at once.
            CacheHandlerFactory.getInstance().initCacheHandlersByConfig(configs);
        } catch (Exception e) {
            log.error("Init CacheHandlers By Config happen error , Cache init was interrupted ,see :{} .", e);
            // Returns null rather than the list, so CacheBootConfig.register receives null in this
            // case.
            return null;
        }
        return cacheServices;
    }

    private static List<CacheConfig> getCacheConfig(ApplicationContext applicationContext) {
        // Both paths of initDataSourceByEnv return a new ArrayList, so the add below works.
        List<CacheConfig> cacheConfigs = initDataSourceByEnv(applicationContext);
        // The legacy config, keyed "redis", goes last; keys become bean-name prefixes, so an
        // instance also named "redis" would map to the same bean names.
        CacheConfig redisCacheConfig = CompatibleConfig.initCacheConfig(applicationContext);
        if (redisCacheConfig != null) {
            cacheConfigs.add(redisCacheConfig);
        }
        return cacheConfigs;
    }

    private static List<CacheConfig> initDataSourceByEnv(ApplicationContext applicationContext) {
        Environment environment = applicationContext.getEnvironment();
        List<CacheConfig> configs = new ArrayList<>();
        String cacheProp = environment.getProperty(MULTI_DATASOURCE_NAME_SPACE);
        // The older per-application layout is read only when this list is missing or empty.
        if (StringUtils.isEmpty(cacheProp)) {
            return initDataSourceByEnvForOldConfig(environment);
        }
        // Spaces around the commas are dropped. "a, b" reads "Cache.datasource.a.host" and
        // "Cache.datasource.b.host".
        List<String> cacheProps = getStringList(cacheProp);
        for (String prop : cacheProps) {
            String prefix = MULTI_DATASOURCE_PREFIX + prop + ".";
            CacheConfig cacheConfig = buildCacheConfig(prop, environment, prefix);
            configs.add(cacheConfig);
        }
        return configs;
    }

    /**
     * prop is both the key and the name inside prefix, e.g. prop "order" with prefix
     * "Cache.datasource.order." reads "Cache.datasource.order.port", default 6379. Unlike
     * CompatibleConfig, every field is read whatever the type, and the password defaults to an
     * empty string.
     */
    private static CacheConfig buildCacheConfig(String prop, Environment environment, String prefix) {
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.setKey(prop);
        cacheConfig.setHostName(environment.getProperty(prefix + "host", ""));
        cacheConfig.setPort(Integer.parseInt(environment.getProperty(prefix + "port", "6379")));
        cacheConfig.setDatabase(Integer.parseInt(environment.getProperty(prefix + "database", "0")));
        cacheConfig.setPassword(environment.getProperty(prefix + "password", ""));
        // Defaults to 1; initCache later passes this type to CacheType.get when it builds the
        // pool.
        cacheConfig.setType(Integer.parseInt(environment.getProperty(prefix + "type", "1")));
        cacheConfig.setTimeout(Integer.parseInt(environment.getProperty(prefix + "timeout", "2000")));
        cacheConfig
            .setPipelineThreadMax(Integer.parseInt(environment.getProperty(prefix + "pipelineThreadMax", "30")));
        cacheConfig.setMasterOrSlave(environment.getProperty(prefix + "masterOrSlave", ""));
        cacheConfig.setSlaveOf(environment.getProperty(prefix + "slaveOf", ""));
        cacheConfig.setSentinelMasterName(environment.getProperty(prefix + "sentinel.master", ""));
        // Cluster nodes pass through getSetNodes and then getClusterNodes, so "h1:7000, h1:7000"
        // yields a single HostAndPort.
        cacheConfig
            .setClusterNodes(getClusterNodes(getSetNodes(environment.getProperty(prefix + "cluster.nodes", ""))));
        cacheConfig.setSentinelSet(getSetNodes(environment.getProperty(prefix + "sentinel.nodes", "")));
        cacheConfig.setCodisProxyPath(environment.getProperty(prefix + "codis.proxy-path", ""));
        cacheConfig.setCodisZookeeper(environment.getProperty(prefix + "codis.zookeeper", ""));
        cacheConfig.setTestOnBorrow(Boolean.parseBoolean(environment.getProperty(prefix + "testOnBorrow", "false")));
        cacheConfig.setTestOnReturn(Boolean.parseBoolean(environment.getProperty(prefix + "testOnReturn", "false")));
        // testWhileIdle is the only one of the three checks that defaults to true.
        cacheConfig.setTestWhileIdle(Boolean.parseBoolean(environment.getProperty(prefix + "testWhileIdle", "true")));
        cacheConfig
            .setMaxActive(Integer.parseInt(environment.getProperty(prefix + "jedis.pool.max-active", "69")));
        cacheConfig.setMaxIdle(Integer.parseInt(environment.getProperty(prefix + "jedis.pool.max-idle", "64")));
        cacheConfig.setMinIdle(Integer.parseInt(environment.getProperty(prefix + "jedis.pool.min-idle", "64")));
        cacheConfig.setMaxWaitMillis(
            Integer.parseInt(environment.getProperty(prefix + "jedis.pool.max-wait-millis", "2000")));
        cacheConfig
            .setMaxQPS(Integer.parseInt(environment.getProperty(prefix + "jedis.pool.max-qps", "1000")));

        // No default, so a missing handlers property leaves null.
        cacheConfig.setCacheHandlers(environment.getProperty(prefix + "handlers"));
        return cacheConfig;
    }

    private static List<CacheConfig> initDataSourceByEnvForOldConfig(Environment environment) {
        String cachePrefix = "Cache.";
        String applicationName = getApplicationName(environment);
        List<CacheConfig> configs = new ArrayList<>();
        // If neither application name is set, applicationName is null and StringBuilder appends
        // "null", so the property read is "Cache.null.instances".
        String cacheProp =
            environment.getProperty(new StringBuilder(cachePrefix).append(applicationName).append(".instances").toString());
        if (StringUtils.isEmpty(cacheProp)) {
            return configs;
        }
        List<String> cacheProps = getStringList(cacheProp);
        for (String prop : cacheProps) {
            // Application "shop" and instance "a" give the prefix "Cache.shop.a.".
            String prefix = new StringBuilder(cachePrefix).append(applicationName).append(".").append(prop).append(".").toString();
            CacheConfig cacheConfig = buildCacheConfig(prop, environment, prefix);
            configs.add(cacheConfig);
        }
        return configs;
    }

    private static String getApplicationName(Environment environment){
        String applicationName = environment.getProperty(SPRING_APPLICATION_NAME);
        // An empty spring.application.name also falls back to dubbo.application.name.
        return StringUtils.isEmpty(applicationName) ? environment.getProperty(DUBBO_APPLICATION_NAME) : applicationName;
    }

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
        // Blank input gives an empty list; String.split drops trailing empty pieces, so "a,b,"
        // yields two entries.
        return Arrays.asList(v.trim().split("\\s*,\\s*"));
    }

    private static Set<HostAndPort> getClusterNodes(Set<String> setString) {
        Set<HostAndPort> setClusterNodes = new HashSet<HostAndPort>();
        if (!CollectionUtils.isEmpty(setString)) {
            for (String node : setString) {
                // Jedis parses each entry as host:port; an empty input set returns an empty,
                // mutable set.
                HostAndPort hap = HostAndPort.parseString(node);
                setClusterNodes.add(hap);
            }
        }
        return setClusterNodes;
    }
}
