package com.bralevo.ngm.games.common4.slot.ui.animation;

import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;

/**
 * Symbol animator for TV reels: each reel widget shows one cell. Reel i is the slot (x, y) with
 * i = displayWidth * y + x, as in TVReelsController, and the symbol position is always 0.
 */
public class TVSymbolAnimator extends SymbolAnimator {

    public TVSymbolAnimator(IBaseMainView view) {
        super(view);
    }

    @Override
    protected int visibleCount(int reelIndex) {
        return 1;
    }

    @Override
    protected Slot toSlot(int reelIndex, int position) {
        int width = config.getDisplayWidth();
        return new Slot(reelIndex % width, reelIndex / width);
    }

    @Override
    protected int reelIndex(Slot slot) {
        return config.getDisplayWidth() * slot.getY() + slot.getX();
    }

    @Override
    protected int position(Slot slot) {
        return 0;
    }
}
