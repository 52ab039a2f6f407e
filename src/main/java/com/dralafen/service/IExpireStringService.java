/*
 * Declares no methods; ExpireStringServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IExpireStringService {
}
