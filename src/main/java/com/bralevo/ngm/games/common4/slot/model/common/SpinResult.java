package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * A spin result taken from the engine: the display's stops, the wins and the win range.
 */
public class SpinResult implements ISpinResult {

    private final SlotEngine engine;
    private final List<Integer> reelStops;
    private final List<RoundWin> roundWins;
    private long totalWin;
    private int winRange;

    public SpinResult(SlotEngine engine, long totalWin, List<RoundWin> wins) {
        this.engine = engine;
        List<Integer> stops = engine.getDisplay().getReelStops();
        this.reelStops = stops == null ? null : new ArrayList<Integer>(stops);
        this.roundWins = wins;
        setTotalWin(totalWin);
    }

    /**
     * Sets the total win (e.g. with a jackpot added) and resolves its win range again.
     */
    public void setTotalWin(long totalWin) {
        this.totalWin = totalWin;
        this.winRange = engine.getWinRange(totalWin);
    }

    @Override
    public long getTotalWin() {
        return totalWin;
    }

    @Override
    public List<RoundWin> getRoundWins() {
        return roundWins;
    }

    @Override
    public int getWinRange() {
        return winRange;
    }

    @Override
    public List<Integer> getReelStops() {
        return reelStops;
    }
}
