// Stand-in for the maker's JSON-node library: a JSON array of numbers built from Java numbers.
package com.bralevo.jmnode.nodes.basic;

import java.util.Arrays;
import java.util.Collection;

public class JMNumberArray extends JMBasicArray<JMNumber> {

    public JMNumberArray(int[] values) {
        for (int v : values) {
            add(JMNumber.valueOf(v));
        }
    }

    public JMNumberArray(Number[] values) {
        this(Arrays.asList(values));
    }

    public JMNumberArray(Collection<? extends Number> values) {
        for (Number v : values) {
            add(new JMNumber(v));
        }
    }
}
