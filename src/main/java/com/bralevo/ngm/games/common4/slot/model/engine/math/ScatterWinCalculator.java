package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.model.IDisplay;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.engine.math.payout.IPayout;
import com.bralevo.ngm.games.common4.slot.model.engine.math.payout.Payout;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;
import java.util.List;

/**
 * Scatter symbols anywhere on the display. "payouts": [x1, x2, x3, ...] gives the multiplier of
 * the total bet for 1, 2, 3, ... scatters (more than listed pay the last entry; 0 = no win).
 * "symbol" is the scatter's payout id, by default the trigger symbol of the "free-spins" feature.
 * The feature itself is triggered by the round processor.
 */
public class ScatterWinCalculator extends AbstractWinCalculator {

    protected Integer symbol;
    protected List<Integer> payouts = new ArrayList<Integer>();

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        symbol = cfg.getInt("symbol");
        JMM.intCollection(cfg.get("payouts"), payouts);
    }

    @Override
    public List<RoundWin> calculate(IDisplay display, List<RoundWin> winsSoFar) {
        Feature freeSpins = SlotGame.config().getFeatures().get("free-spins");
        Integer scatter = symbol != null ? symbol : freeSpins != null ? freeSpins.getSymbol() : null;
        if (scatter == null || payouts.isEmpty()) {
            return null;
        }
        List<Slot> slots = new ArrayList<Slot>();
        int[][] grid = display.getSymbols();
        for (int x = 0; x < grid.length; x++) {
            for (int y = 0; y < grid[x].length; y++) {
                if (payoutId(display, x, y) == scatter) {
                    slots.add(new Slot(x, y));
                }
            }
        }
        int count = slots.size();
        double multiplier = count > 0 ? payouts.get(Math.min(count, payouts.size()) - 1) : 0;
        if (multiplier <= 0) {
            return null;
        }
        List<RoundWin> wins = new ArrayList<RoundWin>();
        wins.add(new RoundWin(RoundWin.Type.SCATTER, -1, new Payout(IPayout.Type.TOTAL_BET, scatter, multiplier), slots));
        return wins;
    }
}
