package com.bralevo.ngm.games.common4.slot.ui.animation.win;

import com.bralevo.ngm.games.common4.slot.ui.IWinPanel;
import com.bralevo.ngm.games.common4.slot.ui.animation.SymbolAnimator;
import com.bralevo.ngm.games.common4.slot.ui.controller.ILinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.IReelsController;
import com.bralevo.ngm.games.common4.slot.ui.controller.SideButtonsController;

/**
 * What the win animator works on. Games can supply more through their own data object.
 */
public interface IWinAnimatorData {

    IWinPanel getWinPanel();

    ILinesController getLinesController();

    SideButtonsController getSideButtons();

    SymbolAnimator getSymbolAnimator();

    IReelsController getReelsController();

    void setReelsOverlayColor(Integer color);
}
