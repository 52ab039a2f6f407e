/*
 * Operations of a string-keyed object cache: put with an expiry, lookup with or without a miss
 * fallback, delete by key list or all, and listing keys.
 */
package com.dralafen.boot.localcache;

import com.dralafen.exception.CacheException;

import java.util.List;

public interface BaseCache {
	void put(String key, Object value, long expire) throws CacheException;

	Object get(String key) throws CacheException;

	Object getAndCompensation(String key) throws CacheException;

	int del(List<String> key) throws CacheException;

	void delAll() throws CacheException;

	List<String> getKeys() throws CacheException;
}
