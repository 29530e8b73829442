package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.model.IDisplay;
import com.bralevo.ngm.games.common4.slot.utils.SlotUtils;
import com.bralevo.utils.Configurable;

/**
 * Base of the calculators created by type through Features.getCalculatorProvider().
 * Reads "enabled" (default true).
 */
public abstract class AbstractWinCalculator implements IWinCalculator, Configurable<JMObject<JMNode>> {

    protected boolean enabled = true;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        enabled = cfg.getBoolean("enabled", true);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Payout id of the visible symbol at reel x, row y.
     */
    protected int payoutId(IDisplay display, int x, int y) {
        return SlotUtils.getSymbolPayoutId(display.getSymbols()[x][y]);
    }
}
