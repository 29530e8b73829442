// Stand-in for the maker's common game core: the page asks to stop autoplay.
package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

public class StopAutoPlayEvent extends Event {
}
