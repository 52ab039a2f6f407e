/*
 * Declares no methods; SortSetServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface ISortSetService {
}
