// Stand-in for the maker's binding library: an int property (0 unless given); every set goes through updateValue(int).
package com.bralevo.utils.binding.properties;

public class IntegerProperty extends Property<Integer> {

    public IntegerProperty() {
        this(0);
    }

    public IntegerProperty(int init) {
        super(init);
    }

    public void setValue(int v) {
        updateValue(v);
    }

    @Override
    public void setValue(Integer v) {
        updateValue(v.intValue());
    }

    protected void updateValue(int v) {
        super.updateValue(v);
    }
}
