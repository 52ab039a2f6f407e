/*
 * Empty implementation of GuavaCacheService that adds no state or behaviour.
 */
package com.dralafen.local.guava.service.impl;

import com.dralafen.local.guava.service.GuavaCacheService;

public class GuavaCacheServiceImpl implements GuavaCacheService {
}
