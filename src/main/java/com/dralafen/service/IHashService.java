/*
 * Declares no methods; HashServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IHashService {
}
