// Stand-in for the maker's common game core: fired when the game is reset; UI parts drop their state.
package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

public class GameResetEvent extends Event {
}
