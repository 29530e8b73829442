package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.slot.ui.animation.SymbolAnimator;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;

import java.util.List;

/**
 * Drives cascade reels. The reels drop their symbols out on spin and let the result fall in on
 * stop; the symbol stop animations come from the reels' bump events, not from the reel stop.
 */
public class CascadeReelsController extends ReelsController {

    public CascadeReelsController(IBaseMainView mainView, SymbolAnimator symbolAnimator) {
        super(mainView, symbolAnimator);
    }

    /**
     * A cascade reel reads its symbols with Loop.get, so any stop is used as given.
     */
    @Override
    protected List<Integer> adaptReelsStops(List<Integer> reelStops) {
        return reelStops;
    }
}
