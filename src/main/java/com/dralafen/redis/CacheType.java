package com.dralafen.redis;

public enum CacheType {
    /** A single Redis server. */
    SINGLE(1),
    /** A master watched by Redis Sentinel. */
    SENTINEL(2);

    private final int type;

    CacheType(int type) {
        this.type = type;
    }

    public static CacheType get(int type) {
        for (CacheType cacheType : values()) {
            if (cacheType.type == type) {
                return cacheType;
            }
        }
        throw new IllegalArgumentException("Unsupported cache type: " + type);
    }
}
