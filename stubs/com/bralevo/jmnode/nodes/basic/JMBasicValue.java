// Stand-in for the maker's JSON-node library: a text or boolean node.
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.nodes.JMValue;

public class JMBasicValue implements JMValue {

    private final Object value;

    public JMBasicValue(String value) {
        this.value = value;
    }

    public JMBasicValue(boolean value) {
        this.value = value;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    @Override
    public String asText() {
        return value.toString();
    }

    @Override
    public Number asNumber() {
        return JMNumber.toNumber(asText().trim());
    }

    @Override
    public boolean asBoolean() {
        return isBoolean() ? (Boolean) value : Boolean.parseBoolean(asText());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JMBasicValue && value.equals(((JMBasicValue) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return JMHelper.toJson(this);
    }
}
