package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player cancels the free-spins bonus.
 */
public class FSBCancelEvent extends Event {
}
