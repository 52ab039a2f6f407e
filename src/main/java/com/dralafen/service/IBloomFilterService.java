/*
 * Declares no methods; BloomFilterServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IBloomFilterService {
}
