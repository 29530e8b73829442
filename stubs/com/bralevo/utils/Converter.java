// Stand-in for the maker's utility library: converts one value into another.
package com.bralevo.utils;

public interface Converter<F, T> {

    T convert(F value);
}
