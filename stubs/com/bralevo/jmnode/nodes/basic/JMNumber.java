// Stand-in for the maker's JSON-node library: a number node (whole numbers kept as Integer or Long, others as Double).
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.nodes.JMValue;

public class JMNumber implements JMValue {

    private final Number value;

    public JMNumber(Number value) {
        this.value = normalize(value);
    }

    public static JMNumber valueOf(int value) {
        return new JMNumber(value);
    }

    // Reads JSON number text.
    public static JMNumber parse(String text) {
        return new JMNumber(toNumber(text));
    }

    public int asInt() {
        return value.intValue();
    }

    @Override
    public Number asNumber() {
        return value;
    }

    @Override
    public String asText() {
        return value.toString();
    }

    @Override
    public boolean asBoolean() {
        return value.doubleValue() != 0;
    }

    // Equal numbers get the same class, so that equals works after a JSON round trip.
    private static Number normalize(Number n) {
        if (n instanceof Integer || n instanceof Double) {
            return n;
        }
        if (n instanceof Long || n instanceof Short || n instanceof Byte) {
            long l = n.longValue();
            return l == (int) l ? (Number) (int) l : (Number) l;
        }
        return toNumber(n.toString());
    }

    static Number toNumber(String text) {
        if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
            try {
                return normalize(Long.parseLong(text));
            } catch (NumberFormatException e) {
                // too large for a long: falls through to double
            }
        }
        return Double.parseDouble(text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JMNumber && value.equals(((JMNumber) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return asText();
    }
}
