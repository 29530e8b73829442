// Stand-in for the uicore engine: blank slices, texts from the texts JSON, resolved urls and animation sets from config.
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.ngm.uicore.resources.Slice;

import java.util.HashMap;
import java.util.Map;

public final class Resources {

    public enum Dir {
        HTML;

        public String path() {
            return name().toLowerCase();
        }
    }

    private static final Map<String, Slice> SLICES = new HashMap<>();
    private static JMObject<JMNode> texts;

    private Resources() {
    }

    static void reset() {
        SLICES.clear();
        texts = null;
    }

    // Config "slices": {"id": [w, h]}; any other id gives a blank 100x100 slice; null/empty id gives null.
    public static Slice slice(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        Slice s = SLICES.get(id);
        if (s == null) {
            JMArray<?> size = null;
            JMObject<JMNode> cfg = section("slices");
            if (cfg != null && cfg.isArray(id)) {
                size = cfg.get(id);
            }
            s = new Slice(id, size == null ? 100 : size.getFloat(0, 100), size == null ? 100 : size.getFloat(1, 100));
            SLICES.put(id, s);
        }
        return s;
    }

    // Config "texts" names a classpath JSON object key -> text; a missing key gives the key itself.
    public static String getText(String key) {
        if (texts == null) {
            JMNode path = Project.config() == null ? null : Project.config().get("texts");
            texts = path instanceof JMValue
                    ? JMHelper.asObject(JMHelper.parse(Project.readResource(((JMValue) path).asText())))
                    : null;
            if (texts == null) {
                return key;
            }
        }
        String text = texts.getString(key);
        return text != null ? text : key;
    }

    // A relative url goes into the dir's folder; absolute also puts config "base_url" in front.
    public static String resolve(String url, Dir dir, boolean absolute) {
        if (url == null || url.contains("://")) {
            return url;
        }
        String out = url.startsWith("/") ? url.substring(1) : dir.path() + "/" + url;
        JMNode base = Project.config() == null ? null : Project.config().get("base_url");
        if (absolute && base instanceof JMValue) {
            String b = ((JMValue) base).asText();
            out = (b.endsWith("/") ? b : b + "/") + out;
        }
        return out;
    }

    // Config "ui_animations": {"id": {animation set}}; a missing id gives an empty set.
    public static Animations getAnimation(String id) {
        JMObject<JMNode> cfg = section("ui_animations");
        JMObject<JMNode> node = cfg == null ? null : JMHelper.asObject(cfg.get(id));
        return node == null ? new Animations() : Animations.createAndSetup(node);
    }

    private static JMObject<JMNode> section(String key) {
        return Project.config() == null ? null : JMHelper.asObject(Project.config().get(key));
    }
}
