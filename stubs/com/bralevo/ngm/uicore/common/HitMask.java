// Stand-in for the uicore engine: a shape (in local coordinates) that limits where a widget is hit.
package com.bralevo.ngm.uicore.common;

import com.bralevo.ngm.uicore.graphic.shapes.Ellipse;

public class HitMask {

    private final Ellipse shape;

    public HitMask(Ellipse shape) {
        this.shape = shape;
    }

    public boolean contains(float x, float y) {
        return shape.contains(x, y);
    }
}
