/*
 * Carries the bet that has just been set to its maximum, so handlers can read its values from the
 * event.
 */
package com.bralevo.ngm.games.common4.slot.events;

import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.uicore.events.Event;

/**
 * The bet was set to its maximum.
 */
public class BetMaxEvent extends Event {

    private final Bet bet;

    public BetMaxEvent(Bet bet) {
        this.bet = bet;
    }

    public Bet getBet() {
        return bet;
    }
}
