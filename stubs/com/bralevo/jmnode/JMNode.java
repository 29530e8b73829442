// Stand-in for the maker's JSON-node library: any node of a JSON-like tree; toString() gives JSON text.
package com.bralevo.jmnode;

public interface JMNode {
}
