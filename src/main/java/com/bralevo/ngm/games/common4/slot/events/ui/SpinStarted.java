package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * A spin has been sent to the server.
 */
public class SpinStarted extends Event {
}
