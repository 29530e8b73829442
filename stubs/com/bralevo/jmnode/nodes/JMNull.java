// Stand-in for the maker's JSON-node library: the JSON null node.
package com.bralevo.jmnode.nodes;

import com.bralevo.jmnode.JMNode;

public final class JMNull implements JMNode {

    public static final JMNull NULL = new JMNull();

    private JMNull() {
    }

    @Override
    public String toString() {
        return "null";
    }
}
