/*
 * Immutable payout of one win: how the multiplier is applied (per line or total bet), the winning
 * symbol's payout id and the multiplier. All three are fixed in the constructor.
 */
package com.bralevo.ngm.games.common4.slot.model.engine.math.payout;

/**
 * A payout for a win of one symbol kind.
 */
public class Payout implements IPayout {

    private final Type type;
    private final int symbolId;
    private final double multiplier;

    public Payout(Type type, int symbolId, double multiplier) {
        this.type = type;
        this.symbolId = symbolId;
        this.multiplier = multiplier;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public double getMultiplier() {
        return multiplier;
    }

    @Override
    public int getSymbolId() {
        return symbolId;
    }
}
