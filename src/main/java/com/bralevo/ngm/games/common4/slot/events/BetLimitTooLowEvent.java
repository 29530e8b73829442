package com.bralevo.ngm.games.common4.slot.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The total bet is below the minimum bet limit.
 */
public class BetLimitTooLowEvent extends Event {

    private final long minLimit;

    public BetLimitTooLowEvent(long minLimit) {
        this.minLimit = minLimit;
    }

    public long getMinLimit() {
        return minLimit;
    }
}
