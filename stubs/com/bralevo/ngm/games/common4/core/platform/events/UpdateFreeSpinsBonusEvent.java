// Stand-in for the maker's common game core: the page updates the spins left of the free-spins bonus.
package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

public class UpdateFreeSpinsBonusEvent extends Event {

    private final int freeSpinsCount;

    public UpdateFreeSpinsBonusEvent(int freeSpinsCount) {
        this.freeSpinsCount = freeSpinsCount;
    }

    public int getFreeSpinsCount() {
        return freeSpinsCount;
    }
}
