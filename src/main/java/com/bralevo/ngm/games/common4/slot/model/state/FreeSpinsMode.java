package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * The "free-spins" feature. A retrigger stays pending (the "more free spins" intro) until the mode
 * is started again, which adds its spins.
 */
public class FreeSpinsMode extends ReelsSpinFeatureMode {

    private int moreFreeSpins;
    private boolean morePending;

    public void addMoreFreeSpins(int count) {
        moreFreeSpins = count;
        morePending = true;
    }

    /**
     * Spins added by the latest retrigger.
     */
    public int getMoreFreeSpins() {
        return moreFreeSpins;
    }

    public boolean isMoreFreeSpinsPending() {
        return morePending;
    }

    @Override
    public void setActive(boolean active) {
        if (active && morePending) {
            setSpinsLeft(getSpinsLeft() + moreFreeSpins);
        }
        morePending = false;
        super.setActive(active);
    }
}
