// Stand-in for the uicore engine: the base of leaf controls (labels, buttons, inputs, custom controls).
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.ngm.uicore.widget.Widget;

public class Control extends Widget {

    public Control() {
        super();
    }
}
