package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player asks to stop the spinning reels.
 */
public class StopEvent extends Event {
}
