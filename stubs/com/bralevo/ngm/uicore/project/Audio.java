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
    private static boolean polyphonic = true;

    private Audio() {
    }

    static void reset() {
        Sound.stopAll();
        POOLS.clear();
        polyphonic = true;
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
            p = new Pool(pool);
            POOLS.put(pool, p);
        }
        Sound s = p.sounds.get(id);
        if (s == null) {
            JMObject<JMNode> cfg = Project.config() == null ? null : JMHelper.asObject(Project.config().get("sounds"));
            s = new Sound(id, cfg == null ? DEFAULT_DURATION : cfg.getInt(id, DEFAULT_DURATION));
            s.setMuted(p.muted);
            p.sounds.put(id, s);
        }
        return s;
    }

    public static boolean isPolyphonic() {
        return polyphonic;
    }

    // Host side: whether several sounds may play at once (the win sound in free spins needs it).
    public static void setPolyphonic(boolean p) {
        polyphonic = p;
    }

    // Null when no sound of that pool has been asked for.
    public static Pool getPool(String name) {
        return POOLS.get(name);
    }

    public static void mutePool(String name, boolean mute) {
        Pool p = POOLS.get(name);
        if (p != null) {
            p.setMuted(mute);
        }
    }

    public static void stopPool(String name) {
        Pool p = POOLS.get(name);
        if (p != null) {
            p.stop();
        }
    }

    public static class Pool {
        private final String name;
        private final Map<String, Sound> sounds = new LinkedHashMap<>();
        private boolean muted;

        Pool(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isMuted() {
            return muted;
        }

        public void setMuted(boolean mute) {
            muted = mute;
            for (Sound s : sounds.values()) {
                s.setMuted(mute);
            }
        }

        public void stop() {
            for (Sound s : sounds.values()) {
                s.stop();
            }
        }
    }
}
