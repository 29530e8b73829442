package com.bralevo.ngm.games.common4.slot.model.common;

import java.util.List;

/**
 * The outcome of one spin.
 */
public interface ISpinResult {

    long getTotalWin();

    List<RoundWin> getRoundWins();

    /**
     * @return win range of the total win; 0 means no win
     */
    int getWinRange();

    List<Integer> getReelStops();
}
