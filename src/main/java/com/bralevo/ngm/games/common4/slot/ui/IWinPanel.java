/*
 * Contract for the panel that displays a round's win with a tick-up animation, a sound and an
 * optional start delay. The show overloads take a Runnable to continue once shown, and amounts are
 * passed as long values.
 */
package com.bralevo.ngm.games.common4.slot.ui;

import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.utils.binding.properties.FloatProperty;

public interface IWinPanel {

    void show(Sound winSound, Runnable whenShown);

    void show(Sound winSound, int delay, Runnable whenShown);

    void show(Sound winSound, int delay, Runnable whenShown, boolean showMultiplierCaption);

    void hide();

    void hideAfterPause();

    boolean skip();

    boolean isActive();

    void addTickupHandler(AnimationHandler handler);

    FloatProperty getWinIncreaseProperty();

    int getTickupDuration(Sound sound);

    void startDeferredSpin(Runnable runnable);

    void setTotalWin(long amount);

    void setStartWin(long amount);

    void setLastSpinResult(ISpinResult result);

}
