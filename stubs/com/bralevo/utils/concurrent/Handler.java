// Stand-in for the maker's utility library: a callback that handles one value or event.
package com.bralevo.utils.concurrent;

public interface Handler<T> {

    void handle(T event);
}
