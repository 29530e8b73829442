package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.animation.SymbolAnimator;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;

import java.util.List;

/**
 * The Class TVReelsController.
 *
 */
public class TVReelsController extends ReelsController {

    /**
     * Instantiates a new TV reels controller.
     *
     * @param mainView       the main view
     * @param symbolAnimator the symbol animator
     */
    public TVReelsController(IBaseMainView mainView, SymbolAnimator symbolAnimator) {
        super(mainView, symbolAnimator);
    }

    @Override
    protected List<Integer> adaptReelsStops(List<Integer> reelStops) {
        // Stops are used as given, with no adaptation.
        return reelStops;
    }

    @Override
    public void hideSymbols(Iterable<Slot> slots) {
        for (Slot slot : slots) {
            // Reel index is displayWidth * y + x. For example, a width of 3 with x 1 and y 2
            // gives reel 7.
            int i = SlotGame.config().getDisplayWidth() * slot.getY() + slot.getX();
            reels.get(i).hideSymbol(0);
        }
    }

    @Override
    public void showSymbols(Iterable<Slot> slots) {
        for (Slot slot : slots) {
            int i = SlotGame.config().getDisplayWidth() * slot.getY() + slot.getX();
            reels.get(i).showSymbol(0);
        }
    }
}
