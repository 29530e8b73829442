// Stand-in for the maker's JSON-node library: a JSON array; getters give null or the default for an index out of range.
package com.bralevo.jmnode.nodes;

import com.bralevo.jmnode.JMNode;

public interface JMArray<T extends JMNode> extends JMNode, Iterable<T> {

    int size();

    T get(int index);

    String getString(int index);

    int getInt(int index, int def);

    float getFloat(int index, float def);

    void add(T node);
}
