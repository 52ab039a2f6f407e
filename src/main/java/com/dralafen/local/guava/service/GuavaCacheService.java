/*
 * Declares no methods; tests expect a GuavaCacheService bean whenever instances register.
 */
package com.dralafen.local.guava.service;

public interface GuavaCacheService {
}
