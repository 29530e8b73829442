/*
 * Walks the reels in stop order while counting free-spins trigger symbols, and flags each reel
 * reached after at least symbolsBefore triggers have shown on earlier reels. calculate rebuilds
 * the flags for each spin, setReelsStopOrder supplies the order, and isAnticipation reads the
 * flags.
 */
package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.games.common4.slot.model.IDisplay;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.utils.SlotUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Anticipates the reels that stop after the given number of "free-spins" trigger symbols has
 * landed on the reels stopped before them.
 */
public class Anticipation implements IAnticipation {

    private final int symbolsBefore;
    private List<Integer> stopOrder;
    private boolean[] anticipated = new boolean[0];

    /**
     * Anticipation after the 2nd trigger symbol.
     */
    public Anticipation() {
        this(2);
    }

    public Anticipation(int symbolsBefore) {
        this.symbolsBefore = symbolsBefore;
    }

    @Override
    public void setReelsStopOrder(List<Integer> order) {
        stopOrder = order;
    }

    @Override
    public void calculate(IDisplay display, IBet bet) {
        int[][] symbols = display.getSymbols();
        // Flags are reset before the early return, so old flags never carry over to a spin without
        // symbols or without a trigger symbol.
        anticipated = new boolean[symbols == null ? 0 : symbols.length];
        Feature feature = SlotGame.config().getFeatures().get("free-spins");
        if (symbols == null || feature == null || feature.getSymbol() == null) {
            return;
        }
        int trigger = feature.getSymbol();
        int landed = 0;
        for (int reel : getOrder(symbols.length)) {
            // Set before this reel's own symbols are counted, so its triggers only affect later
            // reels: with the default 2 and triggers on reels 0 and 1, reels 2 onward are flagged
            // but reel 1 is not.
            anticipated[reel] = landed >= symbolsBefore;
            for (int uiId : symbols[reel]) {
                if (SlotUtils.getSymbolPayoutId(uiId) == trigger) {
                    landed++;
                }
            }
        }
    }

    @Override
    public boolean isAnticipation(int reel) {
        return reel >= 0 && reel < anticipated.length && anticipated[reel];
    }

    protected List<Integer> getOrder(int reels) {
        // An order whose size differs from the reel count is ignored, and left to right is used
        // instead.
        if (stopOrder != null && stopOrder.size() == reels) {
            return stopOrder;
        }
        List<Integer> order = new ArrayList<Integer>(reels);
        for (int i = 0; i < reels; i++) {
            order.add(i);
        }
        return order;
    }
}
