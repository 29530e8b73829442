// Stand-in for the maker's JSON-node library: a scalar node (number, text or boolean).
package com.bralevo.jmnode.nodes;

import com.bralevo.jmnode.JMNode;

public interface JMValue extends JMNode {

    String asText();

    // A text that is no number throws NumberFormatException.
    Number asNumber();

    boolean asBoolean();
}
