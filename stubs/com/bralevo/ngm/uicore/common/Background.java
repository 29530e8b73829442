// Stand-in for the uicore engine: a solid ARGB background with an opacity (never painted).
package com.bralevo.ngm.uicore.common;

public class Background {

    private final int argb;
    private float opacity = 1f;

    public Background(int argb) {
        this.argb = argb;
    }

    public int getColor() {
        return argb;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
