// Stand-in for the maker's common game core: the jackpot bonus round ended with the win it carries.
package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

public class JackpotEndEvent extends Event {

    private final long winAmount;

    public JackpotEndEvent(long winAmount) {
        this.winAmount = winAmount;
    }

    public long getWinAmount() {
        return winAmount;
    }
}
