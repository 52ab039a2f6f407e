/*
 * Defines a bean of a given class directly in the application's DefaultListableBeanFactory;
 * CacheBootConfig calls it for each cache bean it adds.
 */
package com.dralafen.boot;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public class RegisterBean {
    private static final Logger log = LoggerFactory.getLogger(RegisterBean.class);

    /**
     * 注册bean,使用按属性名称装配的方式。
     *
     * @param registerClazz :以此类的class 作为BeanDefinition中指定的类名 <br/>
     * @param beans :依次作为此类的构造参数 <br/>
     * @param beanName :注册的bean名称 <br/>
     */
    public static void registerAutowireByName(Class registerClazz, List<Object> beans, String beanName) {
        // Goes through CacheBootConfig's static context, so it works only after
        // setApplicationContext has run; the cast requires that factory to be a
        // DefaultListableBeanFactory.
        DefaultListableBeanFactory defaultListableBeanFactory =
            (DefaultListableBeanFactory)CacheBootConfig.getApplicationContext().getAutowireCapableBeanFactory();

        BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.genericBeanDefinition(registerClazz);
        // Each element becomes the next indexed constructor argument, so list order must match the
        // constructor's parameters; an empty list leaves the no-argument constructor.
        beans.stream().forEach(bean -> beanDefinitionBuilder.addConstructorArgValue(bean));
        // 设置注入方式为属性名称装配
        beanDefinitionBuilder.setAutowireMode(AbstractBeanDefinition.AUTOWIRE_BY_NAME);
        BeanDefinition beanDefinition = beanDefinitionBuilder.getBeanDefinition();
        // Only the definition is registered here; the bean is created on its first lookup.
        defaultListableBeanFactory.registerBeanDefinition(beanName, beanDefinition);
        log.info("registerAutowireByName,beanName:{}", beanName);
    }

}
