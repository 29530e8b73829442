// Stand-in for the uicore engine: the four insets of a slice (blank slices have none, so the engine here builds none).
package com.bralevo.ngm.uicore.common;

public class Insets {

    private float top;
    private float right;
    private float bottom;
    private float left;

    public float top() {
        return top;
    }

    public float left() {
        return left;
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
