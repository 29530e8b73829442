package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * Fired by a win animation tween (ManageWinAnimation) to steer the win animator.
 */
public class WinAnimationEvent extends Event {

    public enum Action {
        /** start showing the wins */
        START,
        /** show the next win */
        NEXT,
        /** stop showing the wins */
        STOP,
        /** the win presentation is over */
        FINISH
    }

    private final Action action;

    public WinAnimationEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
