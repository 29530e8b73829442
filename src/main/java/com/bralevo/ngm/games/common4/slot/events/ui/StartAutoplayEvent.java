package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player picked a number of auto spins; -1 means "until feature".
 */
public class StartAutoplayEvent extends Event {

    private final int autoSpins;

    public StartAutoplayEvent(int autoSpins) {
        this.autoSpins = autoSpins;
    }

    public int getAutoSpins() {
        return autoSpins;
    }
}
