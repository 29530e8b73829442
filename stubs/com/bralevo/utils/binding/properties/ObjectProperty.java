// Stand-in for the maker's binding library: a property holding any object.
package com.bralevo.utils.binding.properties;

public class ObjectProperty<T> extends Property<T> {

    public ObjectProperty() {
        this(null);
    }

    public ObjectProperty(T init) {
        super(init);
    }
}
