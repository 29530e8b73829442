// Stand-in for the uicore engine: callbacks when an animation begins and ends (or is stopped).
package com.bralevo.ngm.uicore.animation.events;

public class AnimationHandler {

    public void onStart() {
    }

    public void onEnd() {
    }
}
