// Stand-in for the maker's common game core: the page's close button was pressed.
package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

public class CloseButtonEvent extends Event {
}
