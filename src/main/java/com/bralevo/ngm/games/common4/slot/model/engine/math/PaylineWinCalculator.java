/*
 * Pays line wins for the played paylines. setup reads each payout id's list of multipliers into a
 * map. calculate walks every played line from the leftmost reel, where wilds join any symbol. A
 * win is made only when that symbol's list has a positive entry for the run length. Each win
 * records the run's slots and a LINE_BET payout with a 1-based line number.
 */
package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.model.IDisplay;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.engine.math.payout.IPayout;
import com.bralevo.ngm.games.common4.slot.model.engine.math.payout.Payout;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Payline;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Line wins on the played paylines, counted from the leftmost reel; the wild symbol
 * (config wild_symbol_id) stands for any symbol. "payouts": { "<payout id>": [x1, x2, x3, ...] }
 * gives the multiplier of the bet per line for 1, 2, 3, ... symbols in a row (0 = no win).
 */
public class PaylineWinCalculator extends AbstractWinCalculator {

    /**
     * Payout id to its multipliers, where entry k-1 is the multiplier for k symbols in a row.
     */
    protected Map<Integer, List<Integer>> payouts = new HashMap<Integer, List<Integer>>();

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        JMObject<JMNode> payoutsCfg = cfg.get("payouts");
        if (payoutsCfg != null) {
            for (String id : payoutsCfg.fields()) {
                // Keys must be numeric, since Integer.valueOf throws NumberFormatException on any
                // other field name.
                payouts.put(Integer.valueOf(id), JMM.intCollection(payoutsCfg.get(id), new ArrayList<Integer>()));
            }
        }
    }

    @Override
    public List<RoundWin> calculate(IDisplay display, List<RoundWin> winsSoFar) {
        List<RoundWin> wins = new ArrayList<RoundWin>();
        List<Payline> paylines = SlotGame.config().getPaylines();
        int wild = SlotGame.config().getWildSymbolId();
        // Clamped to the configured paylines, so a bet with more lines than are defined never
        // reads past the list; with 0 lines the result is an empty list.
        int lines = Math.min(SlotGame.engine().getBet().getLines(), paylines.size());
        for (int n = 0; n < lines; n++) {
            int[] rows = paylines.get(n).getRows();
            // Starting as the wild lets leading wilds join whatever symbol comes first; a line of
            // only wilds is paid from the wild's own list.
            int symbol = wild;
            int count = 0;
            for (int x = 0; x < rows.length; x++) {
                int id = payoutId(display, x, rows[x]);
                // Example: W W A A B gives W, W, then A fixes the symbol at A, A matches, and B
                // stops the run with count 4 and symbol A.
                if (id != wild && symbol != wild && id != symbol) {
                    break;
                }
                if (id != wild) {
                    symbol = id;
                }
                count++;
            }
            // A run with no entry or a 0 entry gives 0 and adds no win.
            double multiplier = multiplier(symbol, count);
            if (multiplier > 0) {
                List<Slot> slots = new ArrayList<Slot>(count);
                for (int x = 0; x < count; x++) {
                    slots.add(new Slot(x, rows[x]));
                }
                wins.add(new RoundWin(RoundWin.Type.LINE, n + 1, new Payout(IPayout.Type.LINE_BET, symbol, multiplier), slots));
            }
        }
        return wins;
    }

    protected double multiplier(int symbol, int count) {
        List<Integer> list = payouts.get(symbol);
        // Example: list [0, 0, 5, 10, 50] with count 3 gives 5, while count 6 is past the list and
        // gives 0.
        return list != null && count > 0 && count <= list.size() ? list.get(count - 1) : 0;
    }
}
