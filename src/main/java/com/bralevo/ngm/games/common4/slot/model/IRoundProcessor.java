package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.utils.concurrent.Callback;

import java.util.List;

/**
 * Plays one round against the server.
 */
public interface IRoundProcessor {

    /**
     * @return whether a round may start now (a free spin, or enough balance within the limits)
     */
    boolean isCanPlay();

    void playRound(Callback<ISpinResult> callback);

    /**
     * Cheats for the next round only.
     */
    void addCheat(List<String> cheats);
}
