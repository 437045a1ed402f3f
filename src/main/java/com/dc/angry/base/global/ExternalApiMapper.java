/*
 * Keeps a global registry from public API names to the interface classes they stand for, read back
 * by name.
 */
package com.dc.angry.base.global;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The public API names ("LoginService") and the interfaces they stand for.
 */
public final class ExternalApiMapper {
    /**
     * A concurrent map lets map and find run on different threads. Mapping a name twice keeps only
     * the later type.
     */
    private static final Map<String, Class<?>> sTypes = new ConcurrentHashMap<>();

    private ExternalApiMapper() {
    }

    public static void map(String name, Class<?> type) {
        sTypes.put(name, type);
    }

    /**
     * The interface mapped under name, or null.
     */
    public static Class<?> find(String name) {
        return sTypes.get(name);
    }
}
