/*
 * Event carrying one boolean, fixed at construction, telling listeners whether the reels should
 * spin.
 */
package com.bralevo.ngm.games.common4.slot.platform.events;

import com.bralevo.ngm.uicore.events.Event;

public class ReelsSpinEvent extends Event {

    private boolean spin;

    public ReelsSpinEvent(boolean spin) {
        this.spin = spin;
    }

    public boolean isSpin() {
        return spin;
    }
}
