package com.bralevo.ngm.games.common4.slot.model.state;

import java.util.ArrayList;
import java.util.List;

/**
 * A reel-spin feature (free spins, re-spins, waves, free-spins bonus): sums its wins and keeps the
 * reel stops it was triggered on.
 */
public class ReelsSpinFeatureMode extends ReelsSpinMode implements IFeatureMode {

    private long featureWin;
    private long previousWin;
    private long gameWin;
    private List<Integer> triggerReels;

    /**
     * Adds the win of one spin played in this mode; the total before it becomes the previous win.
     */
    public void addFeatureWin(long win) {
        previousWin = featureWin;
        featureWin += win;
    }

    /**
     * Adds the win of the spin that triggered this mode.
     */
    public void addGameWin(long win) {
        gameWin += win;
    }

    @Override
    public long getFeatureWin() {
        return featureWin;
    }

    @Override
    public long getGameWin() {
        return gameWin;
    }

    /**
     * Feature win before the latest spin.
     */
    public long getPreviousWin() {
        return previousWin;
    }

    /**
     * Reel stops when the feature was triggered, or null.
     */
    public List<Integer> getTriggerReels() {
        return triggerReels;
    }

    public void setTriggerReels(List<Integer> triggerReels) {
        this.triggerReels = triggerReels != null ? new ArrayList<Integer>(triggerReels) : null;
    }
}
