// Stand-in for the uicore engine: a container with an optional background (kept, never painted).
package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.widget.ParentWidget;

public class Region extends ParentWidget {

    private Background background;

    public void setBackground(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }
}
