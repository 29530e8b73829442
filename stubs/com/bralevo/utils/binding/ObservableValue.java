// Stand-in for the maker's binding library: an observable that holds a value.
package com.bralevo.utils.binding;

public interface ObservableValue<T> extends Observable {

    T getValue();
}
