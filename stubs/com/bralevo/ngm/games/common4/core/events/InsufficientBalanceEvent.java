// Stand-in for the maker's common game core: the balance does not cover the total bet it carries.
package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

public class InsufficientBalanceEvent extends Event {

    private final long totalBet;

    public InsufficientBalanceEvent(long totalBet) {
        this.totalBet = totalBet;
    }

    public long getTotalBet() {
        return totalBet;
    }
}
