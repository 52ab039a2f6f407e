/*
 * Declares no methods; ExpireHashServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IExpireHashService {
}
