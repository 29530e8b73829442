package com.bralevo.ngm.games.common4.slot.model.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One configured reel strip: UI symbol ids in order. Indexes wrap around the strip.
 */
public class Reel {

    private final List<Integer> symbols;

    public Reel(List<Integer> symbols) {
        this.symbols = Collections.unmodifiableList(new ArrayList<Integer>(symbols));
    }

    public int length() {
        return symbols.size();
    }

    /**
     * @return symbol id at the index, taken modulo the strip length (negative indexes too)
     */
    public int get(int index) {
        int n = symbols.size();
        return symbols.get(((index % n) + n) % n);
    }
}
