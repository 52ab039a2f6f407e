/*
 * Declares no methods; ExpireListServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IExpireListService {
}
