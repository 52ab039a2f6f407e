/*
 * Declares no methods; ExpireSetServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IExpireSetService {
}
