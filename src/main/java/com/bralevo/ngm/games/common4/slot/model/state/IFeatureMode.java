package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * A mode that runs a feature and sums its wins.
 */
public interface IFeatureMode {

    /**
     * Sum of the wins during the feature.
     */
    long getFeatureWin();

    /**
     * Win of the spin that triggered the feature.
     */
    long getGameWin();
}
