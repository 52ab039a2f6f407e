/*
 * Declares no methods; GeoValueServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IGeoValueService {
}
