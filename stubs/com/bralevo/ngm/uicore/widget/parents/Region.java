// Stand-in for the uicore engine: a container with an optional background (never painted, so not kept).
package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.widget.ParentWidget;

public class Region extends ParentWidget {

    public void setBackground(Background background) {
    }
}
