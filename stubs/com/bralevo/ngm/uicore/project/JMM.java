// Stand-in for the uicore engine: helpers that read JSON nodes into Java values and back.
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.ngm.uicore.common.IPoint2D;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class JMM {

    private JMM() {
    }

    public static JMObject<JMNode> toObject(JMNode n) {
        return JMHelper.asObject(n);
    }

    public static JMObject<JMNode> parse(String json) {
        return JMHelper.asObject(JMHelper.parse(json));
    }

    // The constant whose name matches the value's text (case ignored), else def.
    public static <E extends Enum<E>> E enumVal(JMNode v, Class<E> type, E def) {
        JMValue value = JMHelper.asValue(v, null);
        if (value != null) {
            for (E e : type.getEnumConstants()) {
                if (e.name().equalsIgnoreCase(value.asText())) {
                    return e;
                }
            }
        }
        return def;
    }

    // A number array gives its values; a single number gives a one-element array; anything else is empty.
    public static float[] floatArray(JMNode n) {
        List<JMValue> values = values(n);
        float[] out = new float[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i).asNumber().floatValue();
        }
        return out;
    }

    public static <C extends Collection<Integer>> C intCollection(JMNode n, C out) {
        for (JMValue v : values(n)) {
            out.add(v.asNumber().intValue());
        }
        return out;
    }

    public static <C extends Collection<String>> C stringCollection(JMNode n, C out) {
        for (JMValue v : values(n)) {
            out.add(v.asText());
        }
        return out;
    }

    // [x, y] or {"x": .., "y": ..}; anything else leaves out unchanged.
    public static void point2D(JMNode n, IPoint2D out) {
        if (JMHelper.isObject(n)) {
            JMObject<JMNode> o = JMHelper.asObject(n);
            out.set(o.getFloat("x", out.x()), o.getFloat("y", out.y()));
        } else if (JMHelper.isArray(n)) {
            JMArray<?> a = (JMArray<?>) n;
            out.set(a.getFloat(0, out.x()), a.getFloat(1, out.y()));
        }
    }

    public static JMNode jmNode(IPoint2D p) {
        return new JMNumberArray(new Number[]{p.x(), p.y()});
    }

    private static List<JMValue> values(JMNode n) {
        List<JMValue> out = new ArrayList<>();
        if (JMHelper.isArray(n)) {
            for (JMNode item : (JMArray<?>) n) {
                JMValue v = JMHelper.asValue(item, null);
                if (v != null) {
                    out.add(v);
                }
            }
        } else if (n instanceof JMValue) {
            out.add((JMValue) n);
        }
        return out;
    }
}
