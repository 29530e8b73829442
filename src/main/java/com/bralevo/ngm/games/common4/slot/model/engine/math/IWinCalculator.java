package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.ngm.games.common4.slot.model.IDisplay;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;

import java.util.List;

/**
 * Finds wins of one kind on the display. Calculators run in config order and each one sees the
 * wins found so far.
 */
public interface IWinCalculator {

    boolean isEnabled();

    /**
     * @return the new wins, or null when there are none
     */
    List<RoundWin> calculate(IDisplay display, List<RoundWin> winsSoFar);
}
