package com.bralevo.ngm.games.common4.slot.model.state;

import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;

/**
 * A mode of reel spins with a spin counter. -1 spins left means endless (autoplay "until
 * feature", the regular mode); 0 means completed.
 */
public class ReelsSpinMode extends SlotMode {

    private int spinsLeft = -1;

    @Override
    public ReelsSpinFeature getFeature() {
        return (ReelsSpinFeature) feature;
    }

    public int getSpinsLeft() {
        return spinsLeft;
    }

    public void setSpinsLeft(int spinsLeft) {
        this.spinsLeft = spinsLeft;
    }

    /**
     * Ends the mode after the current spin.
     */
    public void cancel() {
        spinsLeft = 0;
    }

    public boolean isEndless() {
        return spinsLeft < 0;
    }

    @Override
    public boolean isCompleted() {
        return spinsLeft == 0;
    }

    public float getWinMultiplier() {
        return feature != null ? getFeature().getWinMultiplier() : 1f;
    }
}
