package com.dralafen.intercept;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean as a submit interceptor; the bean must also implement
 * {@link CacheSubmitInterceptorInterface}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CacheSubmitInterceptorAnnotation {
}
