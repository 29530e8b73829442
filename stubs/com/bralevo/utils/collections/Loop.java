// Stand-in for the maker's utility library: cyclic list access for any index, negative or beyond the size.
package com.bralevo.utils.collections;

import java.util.List;

public final class Loop {

    private Loop() {
    }

    public static <T> T get(int index, List<T> list) {
        int size = list.size();
        return list.get(((index % size) + size) % size);
    }
}
