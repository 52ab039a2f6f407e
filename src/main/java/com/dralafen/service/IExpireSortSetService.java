/*
 * Declares no methods; ExpireSortSetServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IExpireSortSetService {
}
