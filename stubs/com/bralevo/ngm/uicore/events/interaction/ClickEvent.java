// Stand-in for the uicore engine: a completed click on a widget.
package com.bralevo.ngm.uicore.events.interaction;

import com.bralevo.ngm.uicore.common.IPoint2D;

public class ClickEvent extends InteractionEvent {

    public ClickEvent(IPoint2D scenePoint) {
        super(scenePoint);
    }
}
