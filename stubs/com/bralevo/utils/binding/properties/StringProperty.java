// Stand-in for the maker's binding library: a text property.
package com.bralevo.utils.binding.properties;

public class StringProperty extends Property<String> {

    public StringProperty(String init) {
        super(init);
    }
}
