/*
 * Confirm popup that suggests turbo mode after quick play: three spin presses within SPIN_DELAY,
 * or three stop presses not broken by two reel stops. The press hooks count only while the popup
 * is available, and isActivated reports the result until the popup is shown. Once shown, the popup
 * either gets a click, which cancels the auto-close, or fades out after SPIN_DELAY. Both paths
 * report through the callback, and after that the popup is no longer available.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.context.Analytics;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.animation.sfx.SFX;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.timer.Timer;

import java.util.LinkedList;

public class TurboPopup extends ConfirmPopup {

    protected static final int SPIN_COUNT = 3;
    protected static final int STOP_COUNT = 3;
    protected static final int SPIN_DELAY = 7000;

    protected Animation animation = new Animation.Noop();
    protected Timer.Handle delayHandle;
    protected int stopCounter;
    protected int finishCounter;
    protected boolean activated;
    /**
     * Set once the popup has been shown, once the turbo setting has changed, or from the start
     * when the turbo suggestion is not in use. While it is set, no further activation can happen.
     */
    protected boolean shown;

    protected LinkedList<Double> spinTimes = new LinkedList<Double>();
    protected InvalidationListener<BooleanProperty> listener;

    public TurboPopup() {
        // Any change to the turbo setting marks the popup as shown, so it no longer becomes
        // available.
        if (SlotGame.config().isTurboModeSupported() && GameContext.config().isTurboSuggestionEnabled()) {
            listener = new InvalidationListener<BooleanProperty>() {
                @Override
                public void invalidated(BooleanProperty observable) {
                    shown = true;
                }
            };
            SlotGame.settings().getTurboProperty().addListener(listener);
        } else {
            shown = true;
        }
    }

    public void show(String msg, final Handler<Boolean> callback) {
        Analytics.log("Turbo mode message", "Display");
        super.show(msg, new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                Analytics.log("Turbo mode message", "Click");
                cancel();
                if (callback != null) {
                    callback.handle(true);
                }
            }
        }, new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                Analytics.log("Turbo mode message", "Close");
                cancel();
                if (callback != null) {
                    callback.handle(false);
                }
            }
        });
        shown = true;

        // Without a click, the popup fades out after SPIN_DELAY and reports false. Either button
        // cancels this timer first.
        delayHandle = Project.runAfter(SPIN_DELAY, new Runnable() {
            @Override
            public void run() {
                fadeOut(callback);
            }
        });
    }

    protected void fadeOut(final Handler<Boolean> callback) {
        // The old animation's handler is cleared before that animation is stopped. The new
        // sequence fades alpha from 1 to 0 over 1000 and then reports false. Its end handler hides
        // the popup and restores full opacity so it can be displayed again.
        animation.setAnimationHandler(null);
        animation.stop();
        animation = new Animation.Sequence(
            new SFX.Alpha(TurboPopup.this).from(1F).to(0F).in(1000),
            new Animation.Action() {
                public void run() {
                    if (callback != null) {
                        callback.handle(false);
                    }
                }
            }
        );
        animation.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                setVisible(false);
                setOpacity(1F);
            }
        });
        animation.start();
    }

    private void cancel() {
        if (delayHandle != null) {
            delayHandle.cancel();
        }
        animation.stop();
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Counts presses only outside features, except that the free-spins bonus also counts.
     */
    protected boolean isAvailable() {
        return !shown && !activated && (!SlotGame.state().isAnyFeature() || SlotGame.state().isFSBonus());
    }

    public void spinPressed() {
        if (isAvailable()) {
            // Keeps the last SPIN_COUNT press times. Presses at 0, 4000 and 8000 span 8000, which
            // is not below 7000, so nothing happens. A fourth press at 10000 drops 0, and the
            // window from 4000 to 10000 spans 6000, which activates.
            if (spinTimes.size() == SPIN_COUNT) {
                spinTimes.removeFirst();
            }
            if (spinTimes.size() < SPIN_COUNT) {
                spinTimes.add(Project.now());
            }
            if (spinTimes.size() == SPIN_COUNT) {
                if ((int) (spinTimes.get(SPIN_COUNT - 1) - spinTimes.get(0)) < SPIN_DELAY) {
                    activated = true;
                }
            }
        }
    }

    public void stopPressed() {
        if (isAvailable()) {
            // Stops on consecutive spins add up. For example, stop (1), reels stop, stop (2),
            // reels stop, then stop (3) activates, because each stop before the third clears
            // finishCounter.
            stopCounter++;
            if (stopCounter < STOP_COUNT) {
                finishCounter = 0;
            } else {
                activated = true;
            }
        }
    }

    public void reelsStopped() {
        if (isAvailable()) {
            finishCounter++;
            // Two reel stops since the last stop press break the streak and reset both counters.
            if (finishCounter == STOP_COUNT - 1) {
                finishCounter = 0;
                stopCounter = 0;
            }
        }
    }

    public boolean isActivated() {
        return activated && !shown;
    }

    @Override
    public void destroy() {
        cancel();
        if (SlotGame.settings() != null) {
            SlotGame.settings().getTurboProperty().removeListener(listener);
        }
        super.destroy();
    }
}
