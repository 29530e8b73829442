// Stand-in for the maker's utility library: an object set up from a config node.
package com.bralevo.utils;

public interface Configurable<T> {

    void setup(T cfg);
}
