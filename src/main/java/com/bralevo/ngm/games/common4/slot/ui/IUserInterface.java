/*
 * Contract between the game flow and the slot UI. It covers setup with a view, spin and autoplay
 * lifecycle notifications, free-spin bonus start and stop, enabling user controls, and access to
 * the UI's controllers and widgets. Several lifecycle calls take a Runnable callback.
 */
package com.bralevo.ngm.games.common4.slot.ui;

import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.ui.animation.SymbolAnimator;
import com.bralevo.ngm.games.common4.slot.ui.controller.ILinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.IReelsController;
import com.bralevo.ngm.games.common4.slot.ui.controller.LinesSliderController;
import com.bralevo.ngm.games.common4.slot.ui.controller.SideButtonsController;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;

public interface IUserInterface {

    /**
     * In AbstractUI this must run before the other methods, since it builds the controllers the
     * getters return.
     */
    void init(IBaseMainView view);

    void autoSpin();

    void updateButtonsOnReelsStart();

    void updateButtonsOnReelsStop();

    void updateMessage();

    void setReelsOverlayColor(Integer color);

    void layout();

    void spinStarted();

    void spinFinised(Runnable callback);

    void spinCanceled();

    /**
     * In AbstractUI this reads a flag that spinStarted clears and that spinFinised and
     * spinCanceled set.
     */
    boolean isSpinFinished();

    void autoStart();

    void startAutoplay(Runnable callback);

    void finishAutoplay(Runnable callback);

    void cancelAutoplay();

    void stopAutoplay(boolean refundBet, Runnable callback);

    void startFreeSpinBonus(Runnable callback);

    void stopFreeSpinBonus(Runnable callback);

    void featureFinished(long winAmount);

    void applyState(String state);

    void enableUserControls(boolean enable);

    ConfirmPopup getConfirmPopup();

    /**
     * AbstractUI returns null here.
     */
    Serializer getSerializer();

    void setSpinResult(ISpinResult spinResult);

    ILinesController getLinesController();

    SideButtonsController getSideButtons();

    LinesSliderController getLinesSliders();

    SymbolAnimator getSymbolAnimator();

    IReelsController getReelsController();

    IBaseMainView getView();

    IWinPanel getWinPanel();

    IInfoArea getMessages();

}
