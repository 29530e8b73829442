// Stand-in for the maker's common game core: debug cheats typed or replayed by the player, for the offline server's next answer.
package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

import java.util.List;

public class CheatEvent extends Event {

    private final List<String> cheats;

    public CheatEvent(List<String> cheats) {
        this.cheats = cheats;
    }

    public List<String> getCheats() {
        return cheats;
    }
}
