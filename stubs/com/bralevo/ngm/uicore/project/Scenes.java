// Stand-in for the uicore engine: one instance of each scene class, created and loaded on first request.
package com.bralevo.ngm.uicore.project;

import com.bralevo.ngm.uicore.stage.Scene;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class Scenes {

    private static final Map<Class<?>, Scene<?>> INSTANCES = new HashMap<>();

    private Scenes() {
    }

    static void reset() {
        INSTANCES.clear();
    }

    public static <S extends Scene> S getInstance(Class<S> cls) {
        Scene<?> s = INSTANCES.get(cls);
        if (s == null) {
            try {
                Constructor<S> c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                s = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create scene " + cls.getName(), e);
            }
            INSTANCES.put(cls, s);
            // Loaded at once, so a scene fetched but not shown yet already has its view.
            if (!s.isLoaded()) {
                s.load(null);
            }
        }
        return cls.cast(s);
    }
}
