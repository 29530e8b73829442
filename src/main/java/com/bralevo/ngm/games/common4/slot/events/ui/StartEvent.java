package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player starts a pending feature.
 */
public class StartEvent extends Event {
}
