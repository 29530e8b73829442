// Stand-in for the uicore engine: a solid ARGB background with an opacity (never painted, so nothing is kept).
package com.bralevo.ngm.uicore.common;

public class Background {

    public Background(int argb) {
    }

    public void setOpacity(float opacity) {
    }
}
