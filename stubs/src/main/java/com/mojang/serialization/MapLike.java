// Stand-in for DataFixerUpper's MapLike: a read-only map view with string keys.
package com.mojang.serialization;

import java.util.Map;

/** A decoded map's entries, looked up by string key. */
public interface MapLike<T> {
    /** The value under the key, or null when absent. */
    T get(String key);

    /**
     * The ops argument is ignored, and DataFixerUpper's MapLike also has get(T) and entries().
     */
    static <T> MapLike<T> forMap(Map<String, T> map, DynamicOps<T> ops) {
        return new MapLike<>() {
            @Override
            public T get(String key) {
                return map.get(key);
            }

            @Override
            public String toString() {
                return "MapLike" + map;
            }
        };
    }
}
