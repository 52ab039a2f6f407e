/*
 * Declares no methods; LockServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface ILockService {
}
