package com.bralevo.ngm.games.common4.slot.ui.animation.win;

import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;

/**
 * Shows the wins of a round after its reels stop, then runs the finish handler, which leads to the
 * next auto spin or to the pending feature.
 */
public abstract class AbstractWinAnimator {

    protected IWinAnimatorData data;
    protected Runnable finishHandler;

    public AbstractWinAnimator(IWinAnimatorData data) {
        this.data = data;
    }

    public void setFinishHandler(Runnable finishHandler) {
        this.finishHandler = finishHandler;
    }

    /**
     * Takes the result before the reels stop, so start() has its wins ready.
     */
    public abstract void prepare(ISpinResult spinResult);

    public abstract void start();

    /**
     * Ends every running win animation without running the finish handler.
     */
    public abstract void stop();

    /**
     * Loops the symbols that trigger the pending feature until stop().
     */
    public abstract void startFeatureSymbolAnimation();

    protected void finished() {
        if (finishHandler != null) {
            finishHandler.run();
        }
    }
}
