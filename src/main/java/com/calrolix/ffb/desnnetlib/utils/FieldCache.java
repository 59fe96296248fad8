/*
 * Keeps reflected field lists per class in a static map; a class never stored reads back as null.
 */
package com.calrolix.ffb.desnnetlib.utils;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldCache {
    static Map<Class<?>, List<Field>> cache = new HashMap<>();
    public static List<Field> getCachedFields(Class<?> cls) {
        if (cache.containsKey(cls)) {
            // Returns a synchronized view backed by the stored list, so edits through it reach the
            // cached entry.
            return Collections.synchronizedList(cache.get(cls));
        }
        return null;
    }
    public static void putCachedFields(Class<?> cls, List<Field> list) {
        cache.put(cls, list);
    }
}
