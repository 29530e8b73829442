package com.bralevo.ngm.games.common4.slot.utils;

import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.core.utils.BaseResourcesHelper;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

/**
 * Loads the resources of a feature (the group named like its mode) before it is shown.
 */
public class ResourcesHelper extends BaseResourcesHelper {

    /**
     * Loads the pending (or current) mode's group, then runs the callback.
     */
    public void prepareFeature(Runnable callback) {
        GameMode mode = SlotGame.state().getCurrentMode();
        if (mode != null) {
            load(mode.getName(), callback);
        } else {
            callback.run();
        }
    }

    /**
     * Before the win animation: loads the group of a feature the spin has just triggered (its
     * symbols animate on the reels), otherwise runs the callback at once.
     */
    public void prepareOnReelsFeature(Runnable callback) {
        GameState state = SlotGame.state();
        if (state.isBeforeFeature() && state.getCurrentMode() != null) {
            load(state.getCurrentMode().getName(), callback);
        } else {
            callback.run();
        }
    }
}
