// Stand-in for the maker's common game core: a jackpot was won; the main scene starts the jackpot flow.
package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

public class JackpotEvent extends Event {
}
