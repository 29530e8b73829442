// Stand-in for the maker's common game core: asks every running win and scene animation to stop.
package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

public class StopAllAnimationsEvent extends Event {
}
