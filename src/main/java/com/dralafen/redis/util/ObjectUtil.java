package com.dralafen.redis.util;

import java.util.Collection;
import java.util.Map;

public class ObjectUtil {

    /**
     * True for null and for an empty Collection or Map.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        return false;
    }
}
