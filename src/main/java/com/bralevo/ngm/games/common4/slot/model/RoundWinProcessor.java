package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.project.SlotText;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.concurrent.Handler;

/**
 * Sums the wins of a round (a spin and the features it leads to) and caps them at the configured
 * maximum win (project config "max_win", an amount; absent or 0 = no cap).
 */
public class RoundWinProcessor {

    protected final long maxWin;
    protected long roundWin;
    protected boolean maxWinReached;
    protected boolean reported;

    public RoundWinProcessor() {
        JMValue value = JMHelper.asValue(Project.config().get("max_win"), null);
        maxWin = value == null ? 0 : value.asNumber().longValue();
    }

    /**
     * Adds a spin's win to the round. A spin outside any feature starts a new round.
     *
     * @return the part of the win that fits under the maximum, to be paid
     */
    public long addWin(long win) {
        if (SlotGame.state() == null || !SlotGame.state().isAnyFeature()) {
            roundWin = 0;
            maxWinReached = false;
            reported = false;
        }
        long paid = win;
        if (maxWin > 0) {
            paid = Math.max(0, Math.min(win, maxWin - roundWin));
            if (roundWin + paid >= maxWin) {
                maxWinReached = true;
            }
        }
        roundWin += paid;
        return paid;
    }

    /**
     * Reports to the handler whether the round has just reached the maximum win (and tells the
     * player once per round).
     */
    public void processMaxWin(Handler<Boolean> handler) {
        boolean reached = maxWinReached && !reported;
        if (reached) {
            reported = true;
            SlotGame.cp().sendInfoMessageRequest(Resources.getText(SlotText.MAX_WIN_REACHED), null);
        }
        handler.handle(reached);
    }
}
