/*
 * Registers cache submit interceptors from the Spring context. It collects every bean carrying
 * CacheSubmitInterceptorAnnotation and appends the ones that implement
 * CacheSubmitInterceptorInterface to the list returned by AbstractCachePool.getInterceptors().
 * Spring calls setApplicationContext before the @PostConstruct method, so the static context is
 * already set when collection runs.
 */
package com.dralafen.boot.intercept;

import com.dralafen.intercept.CacheSubmitInterceptorAnnotation;
import com.dralafen.intercept.CacheSubmitInterceptorInterface;
import com.dralafen.redis.AbstractCachePool;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class CacheSubmitInterceptor implements ApplicationContextAware {
    /**
     * Static, so getApplicationContext serves callers without an instance; it stays null until
     * Spring injects the context.
     */
    private static ApplicationContext applicationContext;

    @PostConstruct
    public void collectSubmitInterceptors() {
        List<CacheSubmitInterceptorInterface> interceptors = AbstractCachePool.getInterceptors();

        Map<String,Object> submitInterceptorMap = applicationContext.getBeansWithAnnotation(CacheSubmitInterceptorAnnotation.class);
        for(Map.Entry<String, Object> entry : submitInterceptorMap.entrySet()) {
            // Annotated beans of another type are skipped instead of cast, which would throw
            // ClassCastException.
            if (!(entry.getValue() instanceof CacheSubmitInterceptorInterface)) {
                continue;
            }

            interceptors.add((CacheSubmitInterceptorInterface)entry.getValue());
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        CacheSubmitInterceptor.applicationContext = applicationContext;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }
}
