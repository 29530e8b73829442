/*
 * Event carrying the result the reels stopped on; the result is set once at construction and
 * handed unchanged to handlers.
 */
package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.uicore.events.Event;

/**
 * The reels have stopped on the given result.
 */
public class SpinFinished extends Event {

    private final ISpinResult spinResult;

    public SpinFinished(ISpinResult spinResult) {
        this.spinResult = spinResult;
    }

    public ISpinResult getSpinResult() {
        return spinResult;
    }
}
