package com.bralevo.ngm.games.common4.slot.model.engine.math.payout;

/**
 * A payout for count symbols of one kind.
 */
public class Payout implements IPayout {

    private final Type type;
    private final int symbolId;
    private final int count;
    private final double multiplier;

    public Payout(Type type, int symbolId, int count, double multiplier) {
        this.type = type;
        this.symbolId = symbolId;
        this.count = count;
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

    public int getCount() {
        return count;
    }
}
