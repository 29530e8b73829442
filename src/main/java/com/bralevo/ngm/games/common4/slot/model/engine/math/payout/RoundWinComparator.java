package com.bralevo.ngm.games.common4.slot.model.engine.math.payout;

import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import java.util.Comparator;

/**
 * Sorts wins before their amounts are set: the biggest payout (in bet units of the current bet)
 * first, then by line number. Wins without a payout go last.
 */
public class RoundWinComparator implements Comparator<RoundWin> {

    @Override
    public int compare(RoundWin a, RoundWin b) {
        int c = Double.compare(value(b), value(a));
        return c != 0 ? c : a.getLineNumber() - b.getLineNumber();
    }

    protected double value(RoundWin win) {
        IPayout payout = win.getPayout();
        if (payout == null) {
            return -1;
        }
        Bet bet = SlotGame.engine() != null ? SlotGame.engine().getBet() : null;
        if (bet == null) {
            return payout.getMultiplier();
        }
        return payout.getMultiplier() * (payout.getType() == IPayout.Type.LINE_BET ? bet.getBetPerLine() : bet.getTotalBet());
    }
}
