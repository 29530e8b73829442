package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * The "waves" feature: keeps the highest win range reached by its total win (starts at 0).
 */
public class WavesMode extends ReelsSpinFeatureMode {

    private int totalWinRange;

    public int getTotalWinRange() {
        return totalWinRange;
    }

    public void setTotalWinRange(int totalWinRange) {
        this.totalWinRange = totalWinRange;
    }
}
