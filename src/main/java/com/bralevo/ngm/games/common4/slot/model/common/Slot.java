package com.bralevo.ngm.games.common4.slot.model.common;

/**
 * A cell of the display: x is the reel, y the visible row from the top.
 */
public class Slot {

    private final int x;
    private final int y;

    public Slot(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Slot && ((Slot) o).x == x && ((Slot) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
