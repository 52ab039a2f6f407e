/*
 * Declares no methods; StringServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IStringService {
}
