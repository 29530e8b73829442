package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * A feature (or a jackpot) has finished.
 */
public class FeatureFinished extends Event {
}
