package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.utils.Configurable;

import java.util.HashMap;
import java.util.Map;

/**
 * Animation ids of one UI symbol by name, e.g. {"reel_stop": "stop_anim", "bump": {"id": "bump"}}.
 */
public class SymbolAnimations implements Configurable<JMObject<JMNode>> {

    public enum Type {
        REEL_STOP, WIN;

        public String key() {
            return name().toLowerCase();
        }
    }

    public static class Entry {

        private final String id;

        public Entry(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private final Map<String, String> ids = new HashMap<String, String>();

    @Override
    public void setup(JMObject<JMNode> cfg) {
        for (String name : cfg.fields()) {
            JMNode node = cfg.get(name);
            String id = JMHelper.isObject(node) ? JMHelper.asObject(node).getString("id") : cfg.getString(name);
            ids.put(name, id);
        }
    }

    /**
     * @return the entry of that type, or null when none is configured
     */
    public Entry get(Type type) {
        return ids.containsKey(type.key()) ? new Entry(ids.get(type.key())) : null;
    }

    /**
     * @return animation id of that name, or null
     */
    public String getId(String name) {
        return ids.get(name);
    }
}
