package com.dralafen.exception;

/**
 * Checked exception declared by the cache operations.
 */
public class CacheException extends Exception {
}
