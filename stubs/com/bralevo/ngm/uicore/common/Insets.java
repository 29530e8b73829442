// Stand-in for the uicore engine: the four insets of a slice.
package com.bralevo.ngm.uicore.common;

public class Insets {

    private final float top;
    private final float right;
    private final float bottom;
    private final float left;

    public Insets(float top, float right, float bottom, float left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public float top() {
        return top;
    }

    public float left() {
        return left;
    }

    public float right() {
        return right;
    }

    public float bottom() {
        return bottom;
    }

    public float width() {
        return left + right;
    }

    public float height() {
        return top + bottom;
    }

    public boolean isEmpty() {
        return top == 0 && right == 0 && bottom == 0 && left == 0;
    }
}
