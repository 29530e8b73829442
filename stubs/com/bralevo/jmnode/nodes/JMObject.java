// Stand-in for the maker's JSON-node library: a JSON object with ordered fields; one-argument getters give null for a missing key, two-argument ones the default.
package com.bralevo.jmnode.nodes;

import com.bralevo.jmnode.JMNode;

import java.util.Set;

public interface JMObject<T extends JMNode> extends JMNode {

    boolean contains(String key);

    // The raw node (JMNull.NULL for a JSON null), or null when missing. A key that is not present
    // literally but has dots is looked up as a path through nested objects.
    <N extends JMNode> N get(String key);

    boolean isArray(String key);

    boolean isValue(String key);

    JMValue getValue(String key);

    String getString(String key);

    Integer getInt(String key);

    int getInt(String key, int def);

    Float getFloat(String key);

    float getFloat(String key, float def);

    Boolean getBoolean(String key);

    boolean getBoolean(String key, boolean def);

    // Insertion order.
    Set<String> fields();

    void put(String key, T node);

    // A null value is stored as JMNull.NULL, as below.
    void put(String key, String value);

    void put(String key, Number value);

    void put(String key, Boolean value);
}
