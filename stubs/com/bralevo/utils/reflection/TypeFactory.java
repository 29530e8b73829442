// Stand-in for the maker's utility library: a registry from type names to classes that makes new instances.
package com.bralevo.utils.reflection;

import com.bralevo.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class TypeFactory<K> {

    private final String logKey;
    private final Map<String, Class<? extends K>> types = new HashMap<>();

    public TypeFactory(String logKey) {
        this.logKey = logKey;
    }

    // A later registration of the same name replaces the earlier one.
    public void register(String type, Class<? extends K> clazz) {
        types.put(type, clazz);
    }

    public void unregisterAll() {
        types.clear();
    }

    public K create(String type) {
        Class<? extends K> clazz = types.get(type);
        if (clazz == null) {
            Logger.error(logKey + "Unknown type: " + type);
            throw new IllegalArgumentException(logKey + "Unknown type: " + type);
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger.error(logKey + "Cannot create " + type + " as " + clazz.getName(), e);
            throw new IllegalStateException(logKey + "Cannot create " + type + " as " + clazz.getName(), e);
        }
    }
}
