/*
 * Base for slot win panels that count a displayed win up from a start amount to a total and run
 * the panel's show, hide and count-up animations. A spin result sets startWin and totalWin, and an
 * animation from WinPanelAnimator.getIncreaseWin writes its 0-to-1 progress into
 * winIncreaseProperty. A listener added in init turns each progress value into an amount for
 * setWin. Handlers from addTickupHandler watch the same property for 0 and 1 to learn when a
 * count-up starts and ends. The inner animator keeps its current toggle, delay and increase
 * animations so that a new request can stop the old one first.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.audio.Soundtrack;
import com.bralevo.ngm.games.common4.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.core.ui.FullScreenListener;
import com.bralevo.ngm.games.common4.core.utils.StringUtils;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.model.state.SlotMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.IWinPanel;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.media.SoundSelector;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.FloatProperty;
import com.bralevo.utils.concurrent.Handler;

public abstract class AbstractWinPanel extends Panel implements IWinPanel {

    /**
     * Do-nothing callback for hideAfterPause, so startDeferredSpin always gets a non-null
     * Runnable.
     */
    protected final Runnable EMPTY_CALLBACK = new Runnable() {
        @Override
        public void run() {
        }
    };

    protected boolean initialized;

    protected boolean monospace;

    protected long startWin;

    protected long totalWin;

    /**
     * True when the last result had no win range or there was no result, as set in
     * setLastSpinResult.
     */
    protected boolean winPanelShown = true;

    /**
     * Count-up progress: 0 at start, 1 at end, -1 before any count-up has run.
     */
    protected FloatProperty winIncreaseProperty = new FloatProperty(-1);

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("monospace")) {
            setMonospace(cfg.getBoolean("monospace"));
        }
        // The flag makes repeated setup calls reapply monospace without adding a second progress
        // listener or SkipListener.
        if (!initialized) {
            initialized = true;
            init();
        }
    }

    protected void init() {
        winIncreaseProperty.addListener(new InvalidationListener<FloatProperty>() {
            @Override
            public void invalidated(FloatProperty progress) {
                // Maps progress onto startWin+1 to startWin+totalWin: with startWin 100 and
                // totalWin 500, progress 0 shows 101, 0.5 shows 350.5 rounded, and 1 shows 600.
                setWin(MathUtils.round(startWin + 1 + (totalWin - 1) * progress.getValue().doubleValue()));
            }
        });
        // The skip layer is added only when the animations config enables skipping the win by a
        // click.
        if (SlotGame.config().getAnimationsConfig().isSkipWinByClick()) {
            addChildren(new SkipListener(this));
        }
    }

    protected String winToString(long win) {
        String txt = SlotGame.formatAmount(win);
        if (isMonospace()) {
            txt = StringUtils.monospace(txt);
        }
        return txt;
    }

    public boolean isMonospace() {
        return monospace;
    }

    public void setMonospace(boolean monospace) {
        this.monospace = monospace;
    }

    @Override
    public FloatProperty getWinIncreaseProperty() {
        return winIncreaseProperty;
    }

    @Override
    public void addTickupHandler(final AnimationHandler handler) {
        winIncreaseProperty.addListener(new InvalidationListener<FloatProperty>() {
            @Override
            public void invalidated(FloatProperty property) {
                // Checks for null first, because the comparisons below unbox the value.
                if (property.getValue() == null) {
                    return;
                }
                if (property.getValue() == 0) {
                    handler.onStart();
                } else if (property.getValue() == 1) {
                    handler.onEnd();
                    // The handler fires onEnd once and then detaches, so each call to
                    // addTickupHandler covers one count-up.
                    winIncreaseProperty.removeListener(this);
                }
            }
        });
    }

    @Override
    public void hideAfterPause() {
        startDeferredSpin(EMPTY_CALLBACK);
    }

    @Override
    public void setLastSpinResult(ISpinResult spinResult) {
        winPanelShown = (spinResult == null || spinResult.getWinRange() == 0);
        // The active mode must be a SlotMode, or this cast fails; in a cumulative feature the
        // count starts from that feature's previous win, otherwise from 0.
        SlotMode mode = (SlotMode) SlotGame.state().getActiveMode();
        setStartWin(isCumulativeMode(mode)
                ? ((ReelsSpinFeatureMode) mode).getPreviousWin()
                : 0
        );
        setTotalWin(spinResult != null ? spinResult.getTotalWin() : 0);
    }

    @Override
    public void setTotalWin(long totalWin) {
        this.totalWin = totalWin;
    }

    @Override
    public void setStartWin(long startWin) {
        this.startWin = startWin;
    }

    @Override
    public int getTickupDuration(Sound winSound) {
        // Unwraps a Ref before a SoundSelector, so a reference to a selector resolves to its
        // current sound; a Soundtrack counts up to its end point rather than its full length, and
        // a null sound gives 0.
        int duration;
        if (winSound != null) {
            if (winSound instanceof Sound.Ref) {
                winSound = ((Sound.Ref) winSound).getReal();
            }
            if (winSound instanceof SoundSelector) {
                winSound = ((SoundSelector) winSound).getCurrent();
            }
            duration = winSound instanceof Soundtrack
                    ? ((Soundtrack) winSound).getEndPoint()
                    : winSound.getDuration();
        } else {
            duration = 0;
        }
        return duration;
    }

    protected boolean isCumulativeMode(GameMode mode) {
        return mode instanceof ReelsSpinFeatureMode && ((ReelsSpinFeatureMode) mode).getFeature().isCumulativeWin();
    }

    public boolean isCumulativeMode() {
        GameMode mode = SlotGame.state().getCurrentMode();
        // Binds as (cumulative current mode that is not completed) or keep-last-win; the first
        // test uses the current mode, and isKeepLastWin checks the active mode.
        return isCumulativeMode(mode) && !((ReelsSpinFeatureMode) mode).isCompleted()
                || isKeepLastWin();
    }

    public boolean isKeepLastWin() {
        boolean keep = false;
        GameMode mode = SlotGame.state().getActiveMode();
        if (mode instanceof ReelsSpinMode) {
            ReelsSpinMode rsMode = (ReelsSpinMode) mode;
            if (rsMode.getFeature().isKeepLastWin() && rsMode.isCompleted()) {
                keep = true;
            }
        }
        return keep;
    }

    protected SlotGameConfiguration.WinLevel lvlConfig(int level) {
        // level is an index into the configured win levels list.
        return SlotGame.config().getAnimationsConfig().getWinLevels().get(level);
    }

    public abstract void setWin(long win);

    /**
     * Holds one of each animation kind so each new request stops the previous one; all four start
     * as a shared no-op, which makes stop() safe before anything has run.
     */
    public abstract class WinPanelAnimator {

        public final Animation NOOP = new Animation.Noop();
        protected Animation winToggle = NOOP;
        public Animation winIncrease = NOOP;
        public Animation winDelay = NOOP;
        public Animation winPanel = NOOP;

        public Animation getHide() {
            return getHide(0);
        }

        public Animation getHide(int delay) {
            // Stops any pending delayed hide and any running toggle before building a fresh hide
            // toggle.
            winDelay.stop();
            winToggle.stop();
            winToggle = getToggle(false, false);
            Animation animation = winToggle;
            if (delay > 0) {
                animation = new Animation.Sequence(new Animation.Delay(delay), winToggle);
                // Only a delayed hide is kept in winDelay, so getShow, a later getHide or stopWin
                // can cancel it before it fires.
                winDelay = animation;
            }
            return animation;
        }

        public Animation getShow(boolean fast) {
            winDelay.stop();
            winToggle.stop();
            return winToggle = getToggle(true, fast);
        }

        public Animation getIncreaseWin(float duration) {
            winIncrease.stop();

            // Each progress tick of the delay goes straight into winIncreaseProperty, which drives
            // setWin and the tickup handlers.
            winIncrease = new Animation.Delay(duration, new Handler<Float>() {
                @Override
                public void handle(Float progress) {
                    winIncreaseProperty.setValue(progress);
                }
            }) {
                @Override
                protected void init(float time) {
                    super.init(time);
                    // State is tracked by hand: ACTIVE on init, INACTIVE on stop or when no time
                    // remains.
                    setState(Animation.State.ACTIVE);
                }

                @Override
                public void stop() {
                    super.stop();
                    setState(Animation.State.INACTIVE);
                }

                @Override
                protected float apply(float time) {
                    float remain = super.apply(time);
                    if (remain <= 0) {
                        setState(Animation.State.INACTIVE);
                    }
                    return remain;
                }
            };
            winIncrease.setAnimationHandler(new AnimationHandler() {
                @Override
                public void onStart() {
                    winIncreaseProperty.setValue(0);
                }

                @Override
                public void onEnd() {
                    // The optional balance update is fired before progress is set to 1, so it
                    // comes before the tickup handlers' onEnd.
                    if (SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup()) {
                        Events.fire(new UpdateBalanceEvent());
                    }
                    winIncreaseProperty.setValue(1);
                }
            });
            return winIncrease;
        }

        public void stopIncreaseWin() {
            winIncrease.stop();
        }

        /**
         * The stop methods widen in steps: stopTickup covers toggle and increase, stopWin adds the
         * pending delay, and cancelWin adds the panel animation.
         */
        public void stopTickup() {
            winToggle.stop();
            stopIncreaseWin();
        }

        public void stopWin() {
            winDelay.stop();

            stopTickup();
        }

        public void cancelWin() {
            winPanel.stop();

            stopWin();
        }

        protected abstract Animation getToggle(boolean show, boolean fast);
    }

    protected class SkipListener extends FullScreenListener {

        /**
         * A click on this layer calls skip on the given panel.
         */
        public SkipListener(final IWinPanel winPanel) {
            setPropagative(true);
            setManaged(false);
            addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent event) {
                    winPanel.skip();
                }
            });
        }

    }
}
