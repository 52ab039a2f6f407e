/*
 * Declares no methods; ListServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IListService {
}
