// Stand-in for the uicore engine: named pools of silent sounds (config "sounds": id -> duration ms, else 500 ms).
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.media.Sound;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Audio {

    public static final int DEFAULT_DURATION = 500;

    private static final Map<String, Pool> POOLS = new LinkedHashMap<>();
    private static final boolean POLYPHONIC = true;

    private Audio() {
    }

    static void reset() {
        Sound.stopAll();
        POOLS.clear();
    }

    static void update(double now) {
        Sound.updateAll(now);
    }

    // The sound of that id in that pool, created once; null only for a null or empty id.
    public static Sound getSound(String pool, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        Pool p = POOLS.get(pool);
        if (p == null) {
            p = new Pool();
            POOLS.put(pool, p);
        }
        Sound s = p.sounds.get(id);
        if (s == null) {
            JMObject<JMNode> cfg = Project.config() == null ? null : JMHelper.asObject(Project.config().get("sounds"));
            s = new Sound(cfg == null ? DEFAULT_DURATION : cfg.getInt(id, DEFAULT_DURATION));
            p.sounds.put(id, s);
        }
        return s;
    }

    public static boolean isPolyphonic() {
        return POLYPHONIC;
    }

    // Null when no sound of that pool has been asked for.
    public static Pool getPool(String name) {
        return POOLS.get(name);
    }

    // The sounds are silent, so muting has nothing to change.
    public static void mutePool(String name, boolean mute) {
    }

    public static void stopPool(String name) {
        Pool p = POOLS.get(name);
        if (p != null) {
            p.stop();
        }
    }

    public static class Pool {
        private final Map<String, Sound> sounds = new LinkedHashMap<>();

        public void stop() {
            for (Sound s : sounds.values()) {
                s.stop();
            }
        }
    }
}
