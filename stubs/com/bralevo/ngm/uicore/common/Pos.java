// Stand-in for the uicore engine: an anchor inside a box, as fractions of its width and height.
package com.bralevo.ngm.uicore.common;

public enum Pos {
    TOP_LEFT(0, 0), TOP(0.5f, 0), TOP_RIGHT(1, 0),
    LEFT(0, 0.5f), CENTER(0.5f, 0.5f), RIGHT(1, 0.5f),
    BOTTOM_LEFT(0, 1), BOTTOM(0.5f, 1), BOTTOM_RIGHT(1, 1);

    private final float fx;
    private final float fy;

    Pos(float fx, float fy) {
        this.fx = fx;
        this.fy = fy;
    }

    public float fx() {
        return fx;
    }

    public float fy() {
        return fy;
    }
}
