// Stand-in for the maker's binding library: told when an observable changed; receives the observable.
package com.bralevo.utils.binding.listeners;

public interface InvalidationListener<T> {

    void invalidated(T observable);
}
