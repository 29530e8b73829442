// Stand-in for the uicore engine: shared start/stop events that animated widgets fire.
package com.bralevo.ngm.uicore.animation.events;

import com.bralevo.ngm.uicore.events.Event;

public class AnimationEvent extends Event {

    public enum Type {
        START, STOP;

        private final AnimationEvent instance = new AnimationEvent(this);

        public AnimationEvent getInstance() {
            return instance;
        }
    }

    private final Type type;

    private AnimationEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
