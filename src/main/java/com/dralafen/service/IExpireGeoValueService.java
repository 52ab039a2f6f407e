/*
 * Declares no methods; ExpireGeoValueServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IExpireGeoValueService {
}
