/*
 * Declares no methods; SetServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface ISetService {
}
