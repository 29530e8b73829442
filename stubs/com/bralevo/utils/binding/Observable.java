// Stand-in for the maker's binding library: something that notifies invalidation listeners.
package com.bralevo.utils.binding;

import com.bralevo.utils.binding.listeners.InvalidationListener;

public interface Observable {

    void addListener(InvalidationListener<?> listener);

    // A null listener is ignored.
    void removeListener(InvalidationListener<?> listener);
}
