/*
 * Reads a configuration value by key and converts it to the requested class for a service.
 */
package com.dc.angry.base.config;

public interface IConfigManager {
    /**
     * The value under key converted to clazz, or null when the key is missing.
     */
    <T> T read(String key, Class<T> clazz);
}
