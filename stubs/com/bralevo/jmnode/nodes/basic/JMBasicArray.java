// Stand-in for the maker's JSON-node library: a JSON array backed by a list.
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JMBasicArray<T extends JMNode> implements JMArray<T> {

    protected final List<T> items = new ArrayList<>();

    public JMBasicArray() {
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    // null for an index out of range or a JSON null; a non-value node throws ClassCastException.
    private JMValue value(int index) {
        JMNode n = index >= 0 && index < items.size() ? items.get(index) : null;
        return JMHelper.isNull(n) ? null : (JMValue) n;
    }

    @Override
    public String getString(int index) {
        JMValue v = value(index);
        return v == null ? null : v.asText();
    }

    @Override
    public int getInt(int index, int def) {
        JMValue v = value(index);
        return v == null ? def : v.asNumber().intValue();
    }

    @Override
    public float getFloat(int index, float def) {
        JMValue v = value(index);
        return v == null ? def : v.asNumber().floatValue();
    }

    @Override
    public void add(T node) {
        items.add(node);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JMBasicArray && items.equals(((JMBasicArray<?>) o).items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public String toString() {
        return JMHelper.toJson(this);
    }
}
