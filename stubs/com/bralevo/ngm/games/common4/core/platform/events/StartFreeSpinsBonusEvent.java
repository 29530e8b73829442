// Stand-in for the maker's common game core: the page starts a free-spins bonus of the given count.
package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

public class StartFreeSpinsBonusEvent extends Event {

    private final int freeSpinsCount;

    public StartFreeSpinsBonusEvent(int freeSpinsCount) {
        this.freeSpinsCount = freeSpinsCount;
    }

    public int getFreeSpinsCount() {
        return freeSpinsCount;
    }
}
