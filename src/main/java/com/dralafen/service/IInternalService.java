/*
 * Declares no methods; InternalServiceImpl implements it and CacheFactory holds one.
 */
package com.dralafen.service;

public interface IInternalService {
}
