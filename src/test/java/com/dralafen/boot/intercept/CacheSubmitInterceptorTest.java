/*
 * Checks that startup fills AbstractCachePool's shared interceptor list with beans that carry the
 * interceptor annotation, but only those that also implement the interceptor interface.
 */
package com.dralafen.boot.intercept;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralafen.intercept.CacheSubmitInterceptorAnnotation;
import com.dralafen.intercept.CacheSubmitInterceptorInterface;
import com.dralafen.redis.AbstractCachePool;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;

class CacheSubmitInterceptorTest {

    @CacheSubmitInterceptorAnnotation
    static class Implementing implements CacheSubmitInterceptorInterface {
    }

    /**
     * Annotated but not implementing the interface, so it must be left out of the list.
     */
    @CacheSubmitInterceptorAnnotation
    static class NotImplementing {
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import({Implementing.class, NotImplementing.class})
    static class App {
    }

    @Test
    void collectsAnnotatedBeansThatImplementTheInterface() {
        try (ConfigurableApplicationContext context =
                 new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run()) {
            // Looks up the context's own bean, so the list must hold that very instance.
            assertTrue(AbstractCachePool.getInterceptors().contains(context.getBean(Implementing.class)));
            // The list is static, so the check rejects any NotImplementing instance at all.
            assertFalse(AbstractCachePool.getInterceptors().stream().anyMatch(NotImplementing.class::isInstance));
        }
    }
}
