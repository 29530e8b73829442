package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.games.common4.slot.model.engine.math.payout.IPayout;

import java.util.List;

/**
 * One win of a round, found by a win calculator. The amount is filled in by the engine.
 */
public class RoundWin {

    public enum Type {
        LINE, SCATTER
    }

    private final Type type;
    private final int lineNumber;
    private final IPayout payout;
    private final List<Slot> winningSlots;
    private double win;

    /**
     * @param lineNumber 1-based payline number, -1 for wins that are not on a line
     */
    public RoundWin(Type type, int lineNumber, IPayout payout, List<Slot> winningSlots) {
        this.type = type;
        this.lineNumber = lineNumber;
        this.payout = payout;
        this.winningSlots = winningSlots;
    }

    public Type getType() {
        return type;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public IPayout getPayout() {
        return payout;
    }

    public List<Slot> getWinningSlots() {
        return winningSlots;
    }

    public double getWin() {
        return win;
    }

    public void setWin(double win) {
        this.win = win;
    }
}
