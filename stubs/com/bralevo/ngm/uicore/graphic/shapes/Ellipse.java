// Stand-in for the uicore engine: an ellipse inside a frame, used as a hit mask.
package com.bralevo.ngm.uicore.graphic.shapes;

public class Ellipse {

    private float x, y, w, h;

    public void setFrame(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public boolean contains(float px, float py) {
        if (w <= 0 || h <= 0) {
            return false;
        }
        float dx = (px - (x + w / 2)) / (w / 2);
        float dy = (py - (y + h / 2)) / (h / 2);
        return dx * dx + dy * dy <= 1;
    }
}
