package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * A bonus game played off the reels; its win is added when the mode is stopped.
 */
public class BonusMode extends SlotMode implements IFeatureMode {

    private long featureWin;
    private long gameWin;

    public void addFeatureWin(long win) {
        featureWin += win;
    }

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
}
