// Stand-in for the maker's JSON-node library: a JSON object backed by an insertion-ordered map.
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JMBasicObject<T extends JMNode> implements JMObject<T> {

    private final Map<String, JMNode> fields = new LinkedHashMap<>();

    public JMBasicObject() {
    }

    @Override
    public boolean contains(String key) {
        return fields.containsKey(key) || get(key) != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <N extends JMNode> N get(String key) {
        JMNode n = fields.get(key);
        int dot = key.indexOf('.');
        if (n == null && dot > 0) {
            JMNode head = fields.get(key.substring(0, dot));
            if (head instanceof JMObject) {
                n = ((JMObject<?>) head).get(key.substring(dot + 1));
            }
        }
        return (N) n;
    }

    @Override
    public boolean isArray(String key) {
        return get(key) instanceof JMArray;
    }

    @Override
    public boolean isValue(String key) {
        return get(key) instanceof JMValue;
    }

    @Override
    public JMValue getValue(String key) {
        return JMHelper.asValue(get(key), null);
    }

    // null when missing or JSON null; an object or array throws ClassCastException.
    private JMValue value(String key) {
        JMNode n = get(key);
        return JMHelper.isNull(n) ? null : (JMValue) n;
    }

    @Override
    public String getString(String key) {
        JMValue v = value(key);
        return v == null ? null : v.asText();
    }

    @Override
    public Integer getInt(String key) {
        JMValue v = value(key);
        return v == null ? null : v.asNumber().intValue();
    }

    @Override
    public int getInt(String key, int def) {
        Integer v = getInt(key);
        return v == null ? def : v;
    }

    @Override
    public Float getFloat(String key) {
        JMValue v = value(key);
        return v == null ? null : v.asNumber().floatValue();
    }

    @Override
    public float getFloat(String key, float def) {
        Float v = getFloat(key);
        return v == null ? def : v;
    }

    @Override
    public Boolean getBoolean(String key) {
        JMValue v = value(key);
        return v == null ? null : v.asBoolean();
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        Boolean v = getBoolean(key);
        return v == null ? def : v;
    }

    @Override
    public Set<String> fields() {
        return Collections.unmodifiableSet(fields.keySet());
    }

    @Override
    public void put(String key, T node) {
        fields.put(key, node == null ? JMNull.NULL : node);
    }

    @Override
    public void put(String key, String value) {
        fields.put(key, value == null ? JMNull.NULL : new JMBasicValue(value));
    }

    @Override
    public void put(String key, Number value) {
        fields.put(key, value == null ? JMNull.NULL : new JMNumber(value));
    }

    @Override
    public void put(String key, Boolean value) {
        fields.put(key, value == null ? JMNull.NULL : new JMBasicValue(value));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JMBasicObject && fields.equals(((JMBasicObject<?>) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    @Override
    public String toString() {
        return JMHelper.toJson(this);
    }
}
