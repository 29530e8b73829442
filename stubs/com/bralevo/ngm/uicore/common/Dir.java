// Stand-in for the uicore engine: a direction (one shared instance per direction).
package com.bralevo.ngm.uicore.common;

public class Dir {

    private static final Dir UP = new Dir("UP");
    private static final Dir DOWN = new Dir("DOWN");
    private static final Dir LEFT = new Dir("LEFT");
    private static final Dir RIGHT = new Dir("RIGHT");

    private final String name;

    private Dir(String name) {
        this.name = name;
    }

    public static Dir UP() {
        return UP;
    }

    public static Dir DOWN() {
        return DOWN;
    }

    public static Dir LEFT() {
        return LEFT;
    }

    public static Dir parse(String s, Dir dflt) {
        if (s != null) {
            for (Dir d : new Dir[]{UP, DOWN, LEFT, RIGHT}) {
                if (d.name.equalsIgnoreCase(s.trim())) {
                    return d;
                }
            }
        }
        return dflt;
    }

    public String name() {
        return name;
    }

    public boolean isUp() {
        return this == UP;
    }

    public boolean isDown() {
        return this == DOWN;
    }

    public boolean isLeft() {
        return this == LEFT;
    }

    public boolean isVertical() {
        return this == UP || this == DOWN;
    }

    @Override
    public String toString() {
        return name;
    }
}
