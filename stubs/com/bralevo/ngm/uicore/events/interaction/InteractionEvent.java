// Stand-in for the uicore engine: a pointer interaction at a scene point.
package com.bralevo.ngm.uicore.events.interaction;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.events.Event;

public class InteractionEvent extends Event {

    private final IPoint2D point;

    public InteractionEvent(IPoint2D scenePoint) {
        point = scenePoint;
    }

    public IPoint2D point() {
        return point;
    }
}
