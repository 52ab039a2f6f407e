package com.dralafen.intercept;

/**
 * Implemented by the application's submit interceptor beans.
 */
public interface CacheSubmitInterceptorInterface {
}
