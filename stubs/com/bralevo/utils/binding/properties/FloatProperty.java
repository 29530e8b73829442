// Stand-in for the maker's binding library: a float property.
package com.bralevo.utils.binding.properties;

public class FloatProperty extends Property<Float> {

    public FloatProperty(float init) {
        super(init);
    }

    public void setValue(float v) {
        updateValue(v);
    }
}
