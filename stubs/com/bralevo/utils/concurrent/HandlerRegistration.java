// Stand-in for the maker's utility library: removes the handler it was returned for.
package com.bralevo.utils.concurrent;

public interface HandlerRegistration {

    void removeHandler();
}
