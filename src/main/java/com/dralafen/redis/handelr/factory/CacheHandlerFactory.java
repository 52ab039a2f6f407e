package com.dralafen.redis.handelr.factory;

import com.dralafen.redis.config.CacheConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Creates the handler classes that each cache instance names in its handlers setting and keeps
 * them under the instance's key.
 */
public class CacheHandlerFactory {

    private static final CacheHandlerFactory INSTANCE = new CacheHandlerFactory();

    private final Map<String, List<Object>> cacheHandlers = new ConcurrentHashMap<>();

    private CacheHandlerFactory() {
    }

    public static CacheHandlerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Each config's handlers setting is a comma-separated list of class names; each class is
     * created with its no-argument constructor. Throws for a class that cannot be loaded or created.
     */
    public void initCacheHandlersByConfig(List<CacheConfig> configs) throws Exception {
        for (CacheConfig config : configs) {
            List<Object> handlers = new ArrayList<>();
            if (StringUtils.isNotBlank(config.getCacheHandlers())) {
                for (String className : config.getCacheHandlers().split(",")) {
                    handlers.add(Class.forName(className.trim()).getDeclaredConstructor().newInstance());
                }
            }
            cacheHandlers.put(config.getKey(), handlers);
        }
    }
}
