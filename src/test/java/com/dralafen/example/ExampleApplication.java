/*
 * Boots a Spring context from the command-line arguments and lists bean definitions whose types
 * lie in the library's packages outside com.dralafen.boot. It then prints the statically held
 * submit interceptors and exercises a local cache subclass before shutting down. The two nested
 * components live in this package, so component scanning registers them; LocalCache supplies the
 * hooks it overrides from BaseCacheUtil.
 */
package com.dralafen.example;

import com.dralafen.boot.localcache.BaseCacheUtil;
import com.dralafen.boot.localcache.CacheEntity;
import com.dralafen.intercept.CacheSubmitInterceptorAnnotation;
import com.dralafen.intercept.CacheSubmitInterceptorInterface;
import com.dralafen.redis.AbstractCachePool;

import java.util.Arrays;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Starts with the settings given on the command line (for example --spring.redis.host=127.0.0.1),
 * prints the cache beans and submit interceptors the library registered, uses a small in-memory
 * cache, and ends.
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) throws Exception {
        ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args);
        System.out.println("Cache beans:");
        for (String name : context.getBeanDefinitionNames()) {
            String type = context.getType(name).getName();
            // Keeps only com.dralafen types outside com.dralafen.boot and outside this class's own
            // package, so LoggingInterceptor and LocalCache, both in com.dralafen.example, are not
            // listed.
            if (type.startsWith("com.dralafen.") && !type.startsWith("com.dralafen.boot.")
                && !type.startsWith(ExampleApplication.class.getPackage().getName())) {
                System.out.println("  " + name + " -> " + type);
            }
        }
        System.out.println("Submit interceptors: " + AbstractCachePool.getInterceptors());

        LocalCache cache = context.getBean(LocalCache.class);
        // Both entries are stored with the same third argument of 60.
        cache.put("greeting", "hello", 60);
        cache.put("answer", 42, 60);
        System.out.println("Local cache: greeting=" + cache.get("greeting") + ", answer=" + cache.get("answer")
            + ", missing=" + cache.getAndCompensation("missing") + ", keys=" + cache.getKeys()
            + ", deleted=" + cache.del(Arrays.asList("greeting", "missing")) + ", left=" + cache.getKeys());

        // SpringApplication.exit closes the context and returns an exit code, which System.exit
        // then uses.
        System.exit(SpringApplication.exit(context));
    }

    @Component
    @CacheSubmitInterceptorAnnotation
    public static class LoggingInterceptor implements CacheSubmitInterceptorInterface {
        @Override
        public String toString() {
            // Gives the interceptor a readable name when the interceptor collection is printed.
            return "LoggingInterceptor";
        }
    }

    @Component
    public static class LocalCache extends BaseCacheUtil {
        @Override
        protected String getKickedKey() {
            return null;
        }

        @Override
        protected void callBackAfterExpire(String key, CacheEntity cacheEntity) {
            System.out.println("expired: " + key);
        }

        @Override
        protected Object compensation(String key) {
            // For the key "missing" this returns "default-missing".
            return "default-" + key;
        }
    }
}
