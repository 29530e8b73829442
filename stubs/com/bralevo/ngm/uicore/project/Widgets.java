// Stand-in for the uicore engine: one setter applied to many widgets (null lists and null widgets are skipped).
package com.bralevo.ngm.uicore.project;

import com.bralevo.ngm.uicore.widget.Widget;


public final class Widgets {

    private Widgets() {
    }

    public static void setOpacity(float a, Widget... ws) {
        for (Widget w : ws) {
            if (w != null) {
                w.setOpacity(a);
            }
        }
    }

    public static void setDisabled(boolean d, Iterable<? extends Widget> ws) {
        if (ws != null) {
            for (Widget w : ws) {
                if (w != null) {
                    w.setDisabled(d);
                }
            }
        }
    }

    public static void setVisible(boolean v, Iterable<? extends Widget> ws) {
        if (ws != null) {
            for (Widget w : ws) {
                if (w != null) {
                    w.setVisible(v);
                }
            }
        }
    }
}
