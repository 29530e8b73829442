package com.bralevo.ngm.games.common4.slot.model.engine.math.payout;

/**
 * What a win pays: a multiplier of the bet per line (LINE_BET) or of the total bet (TOTAL_BET).
 */
public interface IPayout {

    enum Type {
        LINE_BET,
        TOTAL_BET
    }

    Type getType();

    double getMultiplier();

    /**
     * Payout id of the winning symbol.
     */
    int getSymbolId();
}
