/*
 * Boots real Spring contexts from command-line properties and checks which beans
 * auto-configuration registers for each cache instance. It then talks to the local Redis or
 * Sentinel to confirm that the settings reached the pool. The helpers form one path: start builds
 * a context, assertRegistered checks the per-key bean names, and pool walks from the ICacheService
 * bean down to the live Jedis pool. Each context is opened in try-with-resources, so it is closed
 * before the next one starts.
 */
package com.dralafen.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralafen.CacheFactory;
import com.dralafen.redis.CacheService;
import com.dralafen.service.IRedisService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisSentinelPool;
import redis.clients.jedis.util.Pool;

/**
 * Starts Spring Boot applications that pick the library up through auto-configuration, against
 * Redis on 127.0.0.1:6379 and a Sentinel on 127.0.0.1:26379 watching "mymaster".
 */
class CacheRegistrationTest {

    /**
     * Declares no beans itself, so the cache beans checked below come from auto-configuration.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    /**
     * Public, with a public no-argument constructor, because CacheHandlerFactory creates handlers
     * reflectively by class name; each creation increments the counter.
     */
    public static class CountingHandler {
        /**
         * Static, so the count survives across contexts; the test compares it with a value read
         * before starting rather than with zero.
         */
        static final AtomicInteger CREATED = new AtomicInteger();

        public CountingHandler() {
            CREATED.incrementAndGet();
        }
    }

    /**
     * The eighteen suffixes every instance key must get; key a, for example, yields aICacheService
     * through aCacheFactory.
     */
    private static final String[] KEYED_BEANS = {"ICacheService", "ILockService", "IStringService",
        "IListService", "IHashService", "ISetService", "ISortSetService", "IGeoValueService",
        "IExpireStringService", "IExpireListService", "IExpireHashService", "IExpireSetService",
        "IExpireSortSetService", "IExpireGeoValueService", "IInternalService", "IBloomFilterService",
        "IRedisService", "CacheFactory"};

    private static ConfigurableApplicationContext start(String... args) {
        // Web type NONE starts no server; each argument is read as a --name=value property.
        return new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run(args);
    }

    /**
     * Checks every key-plus-suffix name and type-checks the two class-typed beans. It expects the
     * unprefixed GuavaCacheService once, however many keys are given.
     */
    private static void assertRegistered(ConfigurableApplicationContext context, String... keys) {
        List<String> names = new ArrayList<>();
        for (String key : keys) {
            for (String suffix : KEYED_BEANS) {
                names.add(key + suffix);
            }
            assertInstanceOf(CacheFactory.class, context.getBean(key + "CacheFactory"));
            assertInstanceOf(IRedisService.class, context.getBean(key + "IRedisService"));
        }
        names.add("GuavaCacheService");
        for (String name : names) {
            assertTrue(context.containsBean(name), name);
        }
    }

    /**
     * Follows ICacheService, then CacheUtils, then CachePoolFactory, to the pool that buildPool
     * stored.
     */
    private static Pool<Jedis> pool(ConfigurableApplicationContext context, String key) {
        return context.getBean(key + "ICacheService", CacheService.class).getCacheUtils().getFactory().getPool();
    }

    @Test
    void registersEachMultiInstanceAndSelectsItsDatabase() {
        // Instance b sets no port, yet it must still register just like a.
        try (ConfigurableApplicationContext context = start("--Cache.datasource.instances=a,b",
            "--Cache.datasource.a.host=127.0.0.1", "--Cache.datasource.a.port=6379",
            "--Cache.datasource.a.database=3", "--Cache.datasource.b.host=127.0.0.1",
            "--Cache.datasource.b.database=4")) {
            assertRegistered(context, "a", "b");
            // Writes through instance a's pool and then reads on a separate connection that
            // selects database 3, which finds the value only if the pool works in database 3.
            try (Jedis jedis = pool(context, "a").getResource()) {
                jedis.set("registration-test", "a");
            }
            try (Jedis plain = new Jedis("127.0.0.1", 6379)) {
                plain.select(3);
                assertEquals("a", plain.get("registration-test"));
                plain.del("registration-test");
            }
        }
    }

    @Test
    void readsInstancesUnderTheApplicationName() {
        // The segment after Cache. is the application name; in the second context,
        // dubbo.application.name provides it instead.
        try (ConfigurableApplicationContext context = start("--spring.application.name=order",
            "--Cache.order.instances=c", "--Cache.order.c.host=127.0.0.1")) {
            assertRegistered(context, "c");
        }
        try (ConfigurableApplicationContext context = start("--dubbo.application.name=pay",
            "--Cache.pay.instances=d", "--Cache.pay.d.host=127.0.0.1")) {
            assertRegistered(context, "d");
        }
    }

    @Test
    void readsOlderSpringRedisSettings() {
        // Old-style spring.redis properties produce one instance under the key redis.
        try (ConfigurableApplicationContext context = start("--spring.redis.host=127.0.0.1")) {
            assertRegistered(context, "redis");
            try (Jedis jedis = pool(context, "redis").getResource()) {
                assertEquals("PONG", jedis.ping());
            }
        }
        // With no cache properties there is no instance, and even the GuavaCacheService bean is
        // absent.
        try (ConfigurableApplicationContext context = start()) {
            assertFalse(context.containsBean("GuavaCacheService"));
        }
        try (ConfigurableApplicationContext context = start("--spring.redis.type=2",
            "--spring.redis.sentinel.master=mymaster", "--spring.redis.sentinel.nodes=127.0.0.1:26379")) {
            assertRegistered(context, "redis");
            // The pool must be a sentinel pool whose current master is the address the sentinel
            // reports for mymaster.
            JedisSentinelPool pool = assertInstanceOf(JedisSentinelPool.class, pool(context, "redis"));
            assertEquals(new HostAndPort("127.0.0.1", 6379), pool.getCurrentHostMaster());
            try (Jedis jedis = pool.getResource()) {
                assertEquals("PONG", jedis.ping());
            }
        }
    }

    @Test
    void stopsOnIncompleteOrUnsupportedSpringRedisSettings() {
        // A blank master name counts as missing. Each failure message must name the setting at
        // fault, and type 3 must be rejected with a message mentioning cluster.
        assertStartFails("sentinel.master", "--spring.redis.type=2", "--spring.redis.sentinel.master= ",
            "--spring.redis.sentinel.nodes=127.0.0.1:26379");
        assertStartFails("sentinel.nodes", "--spring.redis.type=2", "--spring.redis.sentinel.master=mymaster");
        assertStartFails("cluster", "--spring.redis.type=3", "--spring.redis.host=127.0.0.1");
    }

    private static void assertStartFails(String message, String... args) {
        // Startup failure surfaces as a RuntimeException from run, and only a substring of its
        // message is checked.
        RuntimeException e = assertThrows(RuntimeException.class, () -> start(args));
        assertTrue(e.getMessage().contains(message), e.getMessage());
    }

    @Test
    void createsConfiguredHandlersAndStopsOnAMissingOne() {
        int before = CountingHandler.CREATED.get();
        try (ConfigurableApplicationContext context = start("--Cache.datasource.instances=h",
            "--Cache.datasource.h.host=127.0.0.1",
            "--Cache.datasource.h.handlers=" + CountingHandler.class.getName())) {
            assertRegistered(context, "h");
            // Exactly one more creation: one handler instance for the single configured class.
            assertEquals(before + 1, CountingHandler.CREATED.get());
        }
        // A handler class that cannot be loaded does not stop startup; instead, neither the
        // instance's beans nor the GuavaCacheService bean are registered.
        try (ConfigurableApplicationContext context = start("--Cache.datasource.instances=m",
            "--Cache.datasource.m.host=127.0.0.1", "--Cache.datasource.m.handlers=com.example.NoSuchHandler")) {
            assertFalse(context.containsBean("mICacheService"));
            assertFalse(context.containsBean("GuavaCacheService"));
        }
    }
}
