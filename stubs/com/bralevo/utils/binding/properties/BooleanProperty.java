// Stand-in for the maker's binding library: a boolean property.
package com.bralevo.utils.binding.properties;

public class BooleanProperty extends Property<Boolean> {

    public BooleanProperty(boolean init) {
        super(init);
    }

    public void setValue(boolean v) {
        updateValue(v);
    }
}
