package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.ngm.games.common4.core.model.GameSettings;

/**
 * The player's settings with the slot's left/right hand layout choice.
 */
public class SlotSettings extends GameSettings {

    private boolean leftHand;

    public boolean isLeftHand() {
        return leftHand;
    }

    public void setLeftHand(boolean leftHand) {
        this.leftHand = leftHand;
    }
}
