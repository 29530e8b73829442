package com.bralevo.ngm.games.common4.slot.model.state;

import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;

/**
 * A game mode that runs one configured feature; its name is the feature's name. A mode is pending
 * after GameState.addMode and active once started.
 */
public class SlotMode extends GameMode {

    protected Feature feature;

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    @Override
    public String getName() {
        return feature != null ? feature.getName() : super.getName();
    }

    /**
     * Whether the mode has nothing left to play. A plain mode never completes by itself.
     */
    public boolean isCompleted() {
        return false;
    }
}
