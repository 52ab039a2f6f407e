/*
 * Registers, while Spring post-processes the bean factory, one group of cache beans for each
 * configured cache instance. postProcessBeanFactory asks MultiDataSourceConfig for the instances,
 * and register walks them. For each instance it registers a CacheService bean under the instance
 * key and fetches it. It then registers every service implementation with that CacheService as its
 * constructor argument, and finally registers a CacheFactory built from the fetched service beans.
 * One GuavaCacheService bean is registered after all instances, and the static applicationContext,
 * filled by setApplicationContext and read by RegisterBean, must be set before
 * postProcessBeanFactory runs.
 */
package com.dralafen.boot;

import com.dralafen.CacheFactory;
import com.dralafen.boot.config.MultiDataSourceConfig;
import com.dralafen.local.guava.service.GuavaCacheService;
import com.dralafen.local.guava.service.impl.GuavaCacheServiceImpl;
import com.dralafen.redis.CacheService;
import com.dralafen.redis.util.ObjectUtil;
import com.dralafen.service.IBloomFilterService;
import com.dralafen.service.IExpireGeoValueService;
import com.dralafen.service.IExpireHashService;
import com.dralafen.service.IExpireListService;
import com.dralafen.service.IExpireSetService;
import com.dralafen.service.IExpireSortSetService;
import com.dralafen.service.IExpireStringService;
import com.dralafen.service.IGeoValueService;
import com.dralafen.service.IHashService;
import com.dralafen.service.IInternalService;
import com.dralafen.service.IListService;
import com.dralafen.service.ILockService;
import com.dralafen.service.IRedisService;
import com.dralafen.service.ISetService;
import com.dralafen.service.ISortSetService;
import com.dralafen.service.IStringService;
import com.dralafen.service.impl.BloomFilterServiceImpl;
import com.dralafen.service.impl.ExpireGeoValueServiceImpl;
import com.dralafen.service.impl.ExpireHashServiceImpl;
import com.dralafen.service.impl.ExpireListServiceImpl;
import com.dralafen.service.impl.ExpireSetServiceImpl;
import com.dralafen.service.impl.ExpireSortSetServiceImpl;
import com.dralafen.service.impl.ExpireStringServiceImpl;
import com.dralafen.service.impl.GeoValueServiceImpl;
import com.dralafen.service.impl.HashServiceImpl;
import com.dralafen.service.impl.InternalServiceImpl;
import com.dralafen.service.impl.ListServiceImpl;
import com.dralafen.service.impl.LockServiceImpl;
import com.dralafen.service.impl.SetServiceImpl;
import com.dralafen.service.impl.SortSetServiceImpl;
import com.dralafen.service.impl.StringServiceImpl;
import com.dralafen.utils.CacheUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Configuration;

/**
 * 缓存组件入口实现类，实现BeanFactoryPostProcessor接口，
 * 实现spring启动后缓存组件初始化处理。
 * 通用业务方的配置信息可能会有多组，这里通过类工具类：{@link RegisterBean }
 * 通过不同的ICacheService实现类,并通过不同的key,来注册bean到IOC容器。
 * 然后基于不同的ICacheService为构造参，来注入其他的缓存服务接口实现类。
 *
 */
@Configuration
public class CacheBootConfig implements BeanFactoryPostProcessor, ApplicationContextAware {

    private static final Logger log = LoggerFactory.getLogger(CacheBootConfig.class);

    /**
     * Suffixes of the service beans handed to CacheFactory; getServiceBeanNames prefixes each with
     * the instance key. This order becomes the order of CacheFactory's constructor arguments, and
     * IRedisService, though registered by registerExtByAutowireName, is not in this list, so it is
     * not passed to CacheFactory.
     */
    private static final String SERVICE_BEAN_NAMES =
            "ILockService" +
            ",IStringService" +
            ",IListService" +
            ",IHashService" +
            ",ISetService" +
            ",ISortSetService" +
            ",IGeoValueService" +
            ",IExpireStringService" +
            ",IExpireListService" +
            ",IExpireHashService" +
            ",IExpireSetService" +
            ",IExpireSortSetService" +
            ",IExpireGeoValueService" +
            ",IInternalService" +
            ",IBloomFilterService";

    /**
     * Suffix of the per-instance CacheService bean name, e.g. key "redis" gives
     * "redisICacheService".
     */
    private static final String BASE_SERVICE_NAME = "ICacheService";

    /**
     * Static so that RegisterBean can reach it through getApplicationContext; it is null until
     * setApplicationContext runs.
     */
    private static ApplicationContext applicationContext;

    /**
     * 多个配置信息的基础服务ICacheService bean的注册
     * 并注入到其他缓存服务bean
     */
    public Boolean register(List<CacheUtils> caches) {
        // An empty config list registers nothing, not even the Guava bean, and reports false.
        if (ObjectUtil.isEmpty(caches)) {
            log.warn("T3cache: No config available, Beans init failed ... ");
            return false;
        }
        // Instances are handled one at a time; registerBeansWithKey catches its own exceptions, so
        // a failing instance is logged and skipped, and true is still returned.
        for (CacheUtils cache : caches) {
            registerBeansWithKey(cache);
        }
        // Registered once and without a key prefix, so all instances share this one bean.
        registerGuavaByAutowireName();
        return true;
    }

    /**
     * The steps run in a fixed order: the CacheService bean must be registered and created by
     * getBean before the other services can take it as their constructor argument, and those
     * services must all be registered before getServiceBeansByName looks them up for the
     * CacheFactory. With key "order" the beans are "orderICacheService", "orderILockService" and
     * so on, then "orderCacheFactory".
     */
    private void registerBeansWithKey(CacheUtils cache) {
        try{
            // 以每个实例配置的key为前缀注册ICacheService的bean
            RegisterBean.registerAutowireByName(CacheService.class, Collections.singletonList(cache),
                cache.getFactory().getConfig().getKey() + BASE_SERVICE_NAME);
            // 获取刚注册的CacheService bean
            CacheService cacheService = applicationContext.getBean(cache.getFactory().getConfig().getKey() + BASE_SERVICE_NAME, CacheService.class);
            // 注入依赖到其他的缓存服务接口的实现bean
            registerExtByAutowireName(cacheService, cache.getFactory().getConfig().getKey());
            // 使用缓存配置的自定义的key,来注册CacheFactory.
            List<Object> beans = getServiceBeansByName(cache.getFactory().getConfig().getKey());
            registerCacheFactory(beans, cache.getFactory().getConfig().getKey());
        }
        catch (Exception e) {
            // Any failure ends work on this instance here; beans registered before the failure
            // stay registered.
            log.error("error found:",e);
        }
    }

    // 注册除ICacheService以外的缓存服务接口实现类的bean,并把ICacheService的实现类bean自动注入进去
    private void registerExtByAutowireName(CacheService cacheService, String key) {
        // Each implementation is named key plus its interface's simple name, e.g.
        // "redisIHashService", the same form getServiceBeanNames rebuilds from SERVICE_BEAN_NAMES.
        RegisterBean.registerAutowireByName(ExpireGeoValueServiceImpl.class, Collections.singletonList(cacheService),
            key + IExpireGeoValueService.class.getSimpleName());
        RegisterBean.registerAutowireByName(ExpireHashServiceImpl.class, Collections.singletonList(cacheService),
            key + IExpireHashService.class.getSimpleName());
        RegisterBean.registerAutowireByName(ExpireListServiceImpl.class, Collections.singletonList(cacheService),
            key + IExpireListService.class.getSimpleName());
        RegisterBean.registerAutowireByName(ExpireSetServiceImpl.class, Collections.singletonList(cacheService),
            key + IExpireSetService.class.getSimpleName());
        RegisterBean.registerAutowireByName(ExpireSortSetServiceImpl.class, Collections.singletonList(cacheService),
            key + IExpireSortSetService.class.getSimpleName());
        RegisterBean.registerAutowireByName(ExpireStringServiceImpl.class, Collections.singletonList(cacheService),
            key + IExpireStringService.class.getSimpleName());
        RegisterBean.registerAutowireByName(GeoValueServiceImpl.class, Collections.singletonList(cacheService),
            key + IGeoValueService.class.getSimpleName());
        RegisterBean.registerAutowireByName(HashServiceImpl.class, Collections.singletonList(cacheService),
            key + IHashService.class.getSimpleName());
        RegisterBean.registerAutowireByName(ListServiceImpl.class, Collections.singletonList(cacheService),
            key + IListService.class.getSimpleName());
        RegisterBean.registerAutowireByName(LockServiceImpl.class, Collections.singletonList(cacheService),
            key + ILockService.class.getSimpleName());
        RegisterBean.registerAutowireByName(SetServiceImpl.class, Collections.singletonList(cacheService),
            key + ISetService.class.getSimpleName());
        RegisterBean.registerAutowireByName(SortSetServiceImpl.class, Collections.singletonList(cacheService),
            key + ISortSetService.class.getSimpleName());
        RegisterBean.registerAutowireByName(StringServiceImpl.class, Collections.singletonList(cacheService),
            key + IStringService.class.getSimpleName());
        RegisterBean.registerAutowireByName(IRedisService.class, Collections.singletonList(cacheService),
            key + IRedisService.class.getSimpleName());
        RegisterBean.registerAutowireByName(InternalServiceImpl.class, Collections.singletonList(cacheService),
            key + IInternalService.class.getSimpleName());
        RegisterBean.registerAutowireByName(BloomFilterServiceImpl.class, Collections.singletonList(cacheService),
            key + IBloomFilterService.class.getSimpleName());
    }

    // 注册guava的GuavaCacheService接口实现类的bean
    private void registerGuavaByAutowireName() {
        // An empty argument list, so the Guava bean is built with its no-argument constructor.
        RegisterBean.registerAutowireByName(GuavaCacheServiceImpl.class, Collections.emptyList(),
            GuavaCacheService.class.getSimpleName());
    }

    private void registerCacheFactory(List<Object> beans, String key) {
        // The bean list becomes CacheFactory's constructor arguments in list order; the name is
        // key plus "CacheFactory", e.g. "redisCacheFactory".
        RegisterBean.registerAutowireByName(CacheFactory.class, beans, key + CacheFactory.class.getSimpleName());
    }

    // 根据默认的缓存服务名称，并加上key前缀，来获取bean的名称
    private List<String> getServiceBeanNames(String key) {
        // The split is on bare commas with no trimming, so SERVICE_BEAN_NAMES must hold no spaces;
        // key "a" turns "ILockService" into "aILockService".
        List<String> names = Arrays.asList(SERVICE_BEAN_NAMES.split(","));
        return names.stream().map(name -> new StringBuilder(key).append(name).toString()).collect(Collectors.toList());
    }

    // 根据自定义的key来获取所有的除baseService以外的缓存服务bean
    private List<Object> getServiceBeansByName(String key) {
        List<String> names = getServiceBeanNames(key);
        List<Object> beans = new ArrayList<>();
        for (String name : names) {
            // getBean creates each service now if it was not created yet; an unknown name throws,
            // which registerBeansWithKey catches and logs.
            beans.add(applicationContext.getBean(name));
        }
        return beans;
    }


    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // Bean factory post-processing runs before ordinary singletons are created, so the cache
        // beans defined here exist before those beans are built.
        log.info("begin to register Cache.");
        List<CacheUtils> caches = MultiDataSourceConfig.initCache(applicationContext);
        // The Boolean result is not used, so failures show only in the log.
        register(caches);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Writes the static field, so with more than one context the last one set is what every
        // caller of getApplicationContext sees.
        CacheBootConfig.applicationContext = applicationContext;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

}
