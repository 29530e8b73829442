/*
 * Supplies the win animator's collaborators by forwarding each call to the user interface given at
 * construction. Nothing is cached, so each getter returns whatever widget or controller the UI
 * holds at the time of the call. The reels overlay colour is passed straight through as well;
 * WinAnimator sends a colour while it shows a single win and null when it hides it.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.win;

import com.bralevo.ngm.games.common4.slot.ui.IUserInterface;
import com.bralevo.ngm.games.common4.slot.ui.IWinPanel;
import com.bralevo.ngm.games.common4.slot.ui.animation.SymbolAnimator;
import com.bralevo.ngm.games.common4.slot.ui.controller.ILinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.IReelsController;
import com.bralevo.ngm.games.common4.slot.ui.controller.SideButtonsController;

/**
 * Win animator data taken from the UI.
 */
public class WinAnimatorData implements IWinAnimatorData {

    /**
     * Read again on every call, so a UI that swaps a controller is picked up on the next getter
     * call.
     */
    protected IUserInterface ui;

    public WinAnimatorData(IUserInterface ui) {
        this.ui = ui;
    }

    @Override
    public IWinPanel getWinPanel() {
        return ui.getWinPanel();
    }

    @Override
    public ILinesController getLinesController() {
        return ui.getLinesController();
    }

    @Override
    public SideButtonsController getSideButtons() {
        return ui.getSideButtons();
    }

    @Override
    public SymbolAnimator getSymbolAnimator() {
        return ui.getSymbolAnimator();
    }

    @Override
    public IReelsController getReelsController() {
        return ui.getReelsController();
    }

    @Override
    public void setReelsOverlayColor(Integer color) {
        ui.setReelsOverlayColor(color);
    }
}
