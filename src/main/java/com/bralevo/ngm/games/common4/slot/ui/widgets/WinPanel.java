/*
 * Shows a slot win amount on one of two plates, small or big, picked from the resolved win range.
 * show() runs a sequence that ticks up the win, plays the win sound, pauses, then allows spinning
 * again and runs queued can-spin handlers. startDeferredSpin() and hide() work with that sequence
 * so a spin requested while the panel is up is held in deferredSpin and run once the panel hides.
 * The inner Animator builds show and hide toggles that scale and move the big plate one win level
 * at a time, setting animationLevelProperty before each step and levelProperty after it. Stage
 * orientation and size listeners mark the layout dirty so the big plate is re-placed on the next
 * nested layout pass, and destroy() removes them.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.IWinRangeResolver;
import com.bralevo.ngm.games.common4.core.ui.animation.LinearOut;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.config.WinLevelResolver;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The flags active, canSpin and skipped, together with deferredSpin, decide how show, hide, skip
 * and startDeferredSpin react to calls that arrive while a win is still being displayed.
 */
public class WinPanel extends AbstractWinPanel {

    /**
     * Ordinals index plates and winLabels. getCurrentType picks SMALL for a win range of 0 or 1
     * and BIG above that.
     */
    public enum Type {
        SMALL,
        BIG
    }

    /**
     * Id of the label that init looks up inside each plate to show the win amount.
     */
    protected interface Key {
        String WIN_VALUE = "win.value";
    }

    /**
     * From this level on, the big plate moves to the configured big-win position instead of
     * staying at its origin. It is static and mutable, so every instance shares it. With 4, the
     * step i == 3 in getToggle (level 3 to 4) is the one that moves the plate.
     */
    public static int BIG_WIN_LEVEL = 4;

    /**
     * Both lists are filled in init in Type ordinal order, which get() and getWinLabel() rely on.
     */
    private List<Widget> plates = new ArrayList<>(Type.values().length);
    private List<Labeled> winLabels = new ArrayList<>(Type.values().length);

    protected SlotGameConfiguration.Animations config;
    protected IWinRangeResolver winLevelResolver;
    /**
     * Set by SetAnimationLevel when a level step starts. levelProperty is set by SetLevel once the
     * step ends.
     */
    protected IntegerProperty animationLevelProperty;
    protected IntegerProperty levelProperty;

    /**
     * Set by skip() so the show animation's onEnd does not apply the final level.
     */
    protected boolean skipped;
    /**
     * True while a non-fast show is displayed. Cleared by hide(), by a fast show and by
     * startDeferredSpin when spinning is blocked.
     */
    protected boolean active;

    /**
     * A spin waiting for the panel to hide. At most one is kept, and a newer request replaces it.
     */
    protected Runnable deferredSpin;
    protected Sound winSound;

    /**
     * False from the start of show until its pause ends. Handlers passed in meanwhile are queued
     * and run at that point.
     */
    protected boolean canSpin;
    protected List<Runnable> canSpinHandlers;

    /**
     * Computed in setTotalWin. Drives plate type, level targets and lvlConfig lookups
     * (lvlConfig(winRange - 1)).
     */
    protected int winRange;
    protected Animator animator;

    /**
     * Raised by the stage listener and consumed once in layoutNestedParents.
     */
    protected boolean needUpdateLayout;
    /**
     * Only one size listener from a big-win Translate is held at a time. The sequence's stop() and
     * destroy() remove it.
     */
    protected InvalidationListener<Observable> stageInvalidationListener;
    protected InvalidationListener<Observable> stageSizeInvalidationListener;


    {
        config = SlotGame.config().getAnimationsConfig();
        winLevelResolver = new WinLevelResolver();
        animationLevelProperty = new IntegerProperty();
        levelProperty = new IntegerProperty() {
            @Override
            protected void updateValue(int v) {
                // Reaching level 0 means the win is hidden, so the sound is stopped before the
                // value is stored.
                if (v == 0) {
                    stopWinSound();
                }
                super.updateValue(v);
            }
        };
        canSpin = true;
        canSpinHandlers = new ArrayList<>(3);
    }

    @Override
    protected void init() {
        super.init();
        animator = createAnimator();
        for (Type t : Type.values()) {
            // Plates are looked up by the lowercased type name, and each label inside its plate. A
            // label is null when the plate is not a ParentWidget, which setWin checks.
            plates.add(lookup(t.name().toLowerCase()));
            winLabels.add((Labeled) lookup(t, Key.WIN_VALUE));
        }
        stageInvalidationListener = new InvalidationListener<Observable>() {
            @Override
            public void invalidated(Observable observable) {
                needUpdateLayout = true;
            }
        };

        // One listener serves both orientation and size changes, and either only sets the dirty
        // flag.
        Stage.orientationProperty().addListener(stageInvalidationListener);
        Stage.sizeProperty().addListener(stageInvalidationListener);
    }

    public Widget get(Type type) {
        return plates.get(type.ordinal());
    }

    public Labeled getWinLabel(Type type) {
        return winLabels.get(type.ordinal());
    }

    protected <W> W lookup(Type type, String id) {
        return lookup(get(type), id);
    }

    protected <W> W lookup(Widget widget, String id) {
        // Returns null for a widget that is not a ParentWidget. The cast to the caller's type is
        // unchecked.
        return widget instanceof ParentWidget ? (W) ((ParentWidget) widget).lookup(id) : null;
    }

    protected void setWin(long win, Type type) {
        Labeled label = getWinLabel(type);
        if (label != null) {
            label.setText(winToString(win));
        }
    }

    @Override
    public void setWin(long win) {
        // The label is chosen from winRange, so setTotalWin must run first for the amount to land
        // on the right plate.
        setWin(win, getCurrentType());
    }

    public IntegerProperty getAnimationLevelProperty() {
        return animationLevelProperty;
    }

    public IntegerProperty getLevelProperty() {
        return levelProperty;
    }

    public int getLevel() {
        return getLevelProperty().getValue();
    }

    protected void setLevel(int level) {
        getLevelProperty().setValue(level);
    }

    public IWinRangeResolver getWinLevelResolver() {
        return winLevelResolver;
    }

    public void setWinLevelResolver(IWinRangeResolver winLevelResolver) {
        this.winLevelResolver = winLevelResolver;
    }

    public Type getCurrentType() {
        // For example, winRange 2 gives BIG, and 0 or 1 gives SMALL.
        return winRange > 1 ? Type.BIG : Type.SMALL;
    }

    @Override
    public void startDeferredSpin(Runnable deferredSpin) {
        // A spin is already pending, so the pending flow will run this newer one instead.
        if (this.deferredSpin != null) {
            this.deferredSpin = deferredSpin;
            return;
        }
        this.deferredSpin = deferredSpin;
        // The panel has already been hidden once, so the hide plays when needed and the spin runs
        // at once. When the panel is not active, a fast show is started, and its closing action
        // sees deferredSpin and calls hide(), which runs the spin. When it is active but spinning
        // is still blocked, the win is dropped to level 0 and the spin stays pending. Otherwise
        // hide() runs the spin right away.
        if (winPanelShown) {
            if (isVisible() && !isCumulativeMode()) {
                animator.getHide().start();
            }
            startDefferedSpin();
        } else if (!active) {
            show(true);
        } else if (!canSpin) {
            active = false;
            setLevel(0);
            animator.stopWin();
        } else {
            hide();
        }
    }

    protected void startDefferedSpin() {
        // The field is cleared before running, so a spin started inside r can defer a new one.
        if (deferredSpin != null) {
            Runnable r = deferredSpin;
            deferredSpin = null;
            r.run();
        }
    }

    public void show(boolean fast) {
        show(null, 0, null, fast);
    }

    @Override
    public void show(Sound winSound, Runnable canSpinHandler) {
        // The tick-up duration is derived from the sound.
        show(winSound, getTickupDuration(winSound), canSpinHandler);
    }

    @Override
    public void show(Sound winSound, int duration, Runnable canSpinHandler) {
        show(winSound, duration, canSpinHandler, false);
    }

    @Override
    public void show(Sound winSound, int duration, Runnable canSpinHandler, boolean fast) {
        // An active panel is not restarted. If spinning is already allowed, the sound replays and
        // the handler runs after that sound's tick-up. Otherwise the handler waits for the pause
        // action.
        if (active) {
            if (canSpin) {
                //special case with few delayed spins pressed in a row while win panel is currently in showing mode
                playWinSound(winSound, canSpinHandler);
            } else if (canSpinHandler != null) {
                canSpinHandlers.add(canSpinHandler);
            }
        } else {
            if (canSpinHandler != null) {
                canSpinHandlers.add(canSpinHandler);
            }
            skipped = false;
            canSpin = false;
            // A fast show leaves active false, so a later show call builds a fresh sequence
            // instead of queueing.
            active = !fast;
            // Tick-up and appearance run together, then the configured pause, then the action that
            // allows spinning.
            animator.winPanel = new Animation.Sequence(
                    new Animation.Group(
                            animator.getIncreaseWin(duration),
                            animator.getShow(fast)
                    ),
                    new Animation.Delay(config.getWinPanelPause()),
                    new Animation.Action() {
                        @Override
                        public void run() {
                            canSpin = true;
                            if (deferredSpin != null) {
                                // A spin requested during the show hides the panel, and hide()
                                // runs the spin.
                                hide(); // start from the beginning
                            } else {
                                if (winRange > 1) {
                                    // Big wins get their own hide after the level's pause. For
                                    // example, winRange 3 uses lvlConfig(2).
                                    animator.getHide(lvlConfig(winRange - 1).getPause()).start();
                                }
                                // An index loop over the queued handlers. hide() clears the list,
                                // so handlers run at most once per shown win.
                                for (int i = 0; i < canSpinHandlers.size(); i++) {
                                    canSpinHandlers.get(i).run();
                                }
                            }
                        }
                    }
            );
            animator.winPanel.start();
            // The balance updates right away unless configuration defers it until the tick-up
            // ends.
            if (!SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup()) {
                Events.fire(new UpdateBalanceEvent());
            }
            // The handler was already queued above, so no delayed runnable is scheduled here.
            playWinSound(winSound, null);
        }
    }

    protected void playWinSound(Sound winSound, Runnable runnable) {
        // The sound is kept even when it is not played, so stopWinSound still stops it.
        this.winSound = winSound;
        // In free spins, the sound plays only if the audio system is polyphonic.
        if (winSound != null && (!SlotGame.state().isFreeSpins() || Audio.isPolyphonic())) {
            winSound.play();
        }
        if (runnable != null) {
            // The runnable fires after the sound's tick-up duration.
            animator.winDelay = new Animation.Sequence(
                    new Animation.Delay(getTickupDuration(winSound)),
                    new Animation.Action(runnable)
            );
            animator.winDelay.start();
        }
    }

    protected void stopWinSound() {
        if (winSound != null) {
            winSound.stop();
            winSound = null;
        }
    }

    @Override
    public void hide() {
        // Marks the panel as shown once, so the next startDeferredSpin takes its first branch.
        winPanelShown = true;
        active = false;
        animator.stopIncreaseWin();
        animator.getHide().start();
        // Pending handlers are dropped before the deferred spin runs, so they never run for this
        // win.
        canSpinHandlers.clear();
        startDefferedSpin();
    }

    @Override
    public boolean skip() {
        // Works only while the tick-up of an active win is running. True tells the caller the
        // press was used.
        if (!active || !animator.winIncrease.isAnimating()) {
            return false;
        }
        // Keeps onEnd from applying the final level after the tick-up is cut short.
        skipped = true;
        stopWinSound();
        animator.stopTickup();
        return true;
    }

    @Override
    public void setTotalWin(long totalWin) {
        // A new total arriving mid-display cancels the running win and hides the panel before the
        // range is recomputed.
        if (active) {
            animator.cancelWin();
            setVisible(false);
        }
        super.setTotalWin(totalWin);
        winRange = getWinRange(totalWin);
    }

    protected int getWinRange(long totalWin) {
        // Cumulative mode keeps the big plate once the level is above 1. For example, resolver 1,
        // cumulative, level 3 gives 2. A range of 0 on a visible panel keeps the current level.
        int winRange = winLevelResolver.getWinRange(totalWin);
        if (isCumulativeMode(SlotGame.state().getCurrentMode())) {
            if (winRange <= 1 && getLevel() > 1) {
                winRange = 2;
            }
        }
        if (winRange == 0 && isVisible()) {
            winRange = getLevel();
        }
        return winRange;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    protected Animator createAnimator() {
        // Subclasses can override this to supply their own Animator subclass.
        return new Animator();
    }

    @Override
    protected void layoutNestedParents() {
        super.layoutNestedParents();
        if (needUpdateLayout) {
            needUpdateLayout = false;

            // Re-placing is skipped while a Scale or Translate runs, because that animation writes
            // the transform on every frame. Below BIG_WIN_LEVEL the plate stays at its origin, so
            // nothing needs recomputing.
            if (isVisible() && getLevel() >= BIG_WIN_LEVEL && !animator.move.isAnimating()) {
                animator.updateWinPlate();
            }
        }
    }

    @Override
    public void destroy() {
        // The size listener may still be registered by a big-win Translate whose sequence never
        // stopped.
        if (stageSizeInvalidationListener != null) {
            Stage.sizeProperty().removeListener(stageSizeInvalidationListener);
            stageSizeInvalidationListener = null;
        }
        if (stageInvalidationListener != null) {
            Stage.orientationProperty().removeListener(stageInvalidationListener);
            Stage.sizeProperty().removeListener(stageInvalidationListener);
            stageInvalidationListener = null;
        }
        super.destroy();
    }

    public class Animator extends WinPanelAnimator {
        /**
         * prevLevel records the level the plate last settled at, so a later hide knows where the
         * plate is. move holds the running Toggle, or NOOP.
         */
        protected int prevLevel;
        protected Animation move;

        {
            move = NOOP;
        }

        /**
         * An action step that publishes the level the next plate step is heading to.
         */
        protected class SetAnimationLevel extends Animation.Action {

            protected int level;

            public SetAnimationLevel(int level) {
                this.level = level;
            }


            @Override
            public void run() {
                getAnimationLevelProperty().setValue(level);
            }
        }

        /**
         * Also commits the level to levelProperty, so it is used after a step finishes.
         */
        protected class SetLevel extends SetAnimationLevel {
            public SetLevel(int level) {
                super(level);
            }

            @Override
            public void run() {
                super.run();
                WinPanel.this.setLevel(level);
            }
        }

        protected IPoint2D getBigWinPos(IPoint2D orig) {
            IPoint2D target = new Point2D();
            // The panel's bottom-left corner is taken into scene coordinates. The point is then
            // mapped back to local coordinates, using the panel's horizontal centre and the y that
            // the configured big-win position gives for that scene y.
            localToScene(0, height(), target);
            sceneToLocal(target.x() + width() / 2, config.getBigWinPosition().pixels(target.y()), target);
            return target;
        }

        protected IPoint2D getWinOrigin(Widget plate) {
            // assume plate origin to be in center
            return new Point2D(plate.width() / 2, plate.height() / 2);
        }

        /**
         * Snaps the big plate to the final state for winRange without animation. For example,
         * winRange 3 scales it to lvlConfig(2) and leaves it at its origin, while winRange 4 also
         * moves it to the big-win position, offset by the plate's own position.
         */
        protected void updateWinPlate() {
            if (winRange > 1) {
                Widget plate = get(Type.BIG);
                IPoint2D orig = getWinOrigin(plate);
                IPoint2D scale = lvlConfig(winRange - 1).getScale();
                plate.transform().scaleTo(scale.x(), scale.y(), orig.x(), orig.y());
                IPoint2D target;
                if (winRange >= BIG_WIN_LEVEL) {
                    target = getBigWinPos(orig).add(-plate.x(), -plate.y());
                } else {
                    target = orig;
                }
                plate.transform().translateTo(target.x(), target.y(), orig.x(), orig.y());
            }
        }

        @Override
        protected Animation getToggle(boolean show, boolean fast) {
            // Type, range and mode are captured when the sequence is built. onEnd reads winRange,
            // active and skipped when the sequence finishes.
            Type type = getCurrentType();
            int range = winRange;
            boolean cumulativeWin = isCumulativeMode();

            // The sequence reports itself active while playing. On stop it removes any size
            // listener that a big-win Translate added.
            Animation.Sequence seq = new Animation.Sequence() {
                @Override
                protected void init(float startTime) {
                    super.init(startTime);
                    setState(State.ACTIVE);
                }

                @Override
                public void stop() {
                    super.stop();
                    setState(State.INACTIVE);
                    if (stageSizeInvalidationListener != null) {
                        Stage.sizeProperty().removeListener(stageSizeInvalidationListener);
                        stageSizeInvalidationListener = null;
                    }
                }
            };

            if (show) {
                // The panel becomes opaque and visible, with only the current type's plate shown.
                seq.add(new Animation.Action() {
                    @Override
                    public void run() {
                        setOpacity(1);
                        setVisible(true);
                        for (Type t : Type.values()) {
                            get(t).setVisible(type == t);
                        }
                    }
                });
            }

            // Level-by-level plate motion happens only for big ranges and non-fast toggles.
            if (range > 1 && !fast) {
                Widget plate = get(type);
                IPoint2D orig = getWinOrigin(plate);
                IPoint2D bigWinPos = getBigWinPos(orig).add(-plate.x(), -plate.y());
                if (show) {
                    // When re-showing at the level already reached, the plate is snapped into
                    // place first.
                    if (range == getLevel()) {
                        seq.add(new Animation.Action() {
                            @Override
                            public void run() {
                                updateWinPlate();
                            }
                        });
                    }
                    // Step i moves the plate from level i to i + 1. With range 4 the steps are i =
                    // 1, 2, 3. Steps below the current level become delays of equal length, so the
                    // timing stays the same.
                    for (int i = 1; i < range; ++i) {
                        final boolean bigWin = i == BIG_WIN_LEVEL - 1;
                        Animation.Group gr = new Animation.Group();
                        if (i >= getLevel()) {
                            // A scale step is added only when the two levels' scales differ.
                            if (!lvlConfig(i - 1).getScale().equals(lvlConfig(i).getScale())) {
                                gr.add(new Scale(plate)
                                        .origin(orig)
                                        .from(lvlConfig(i - 1).getScale())
                                        .to(lvlConfig(i).getScale())
                                        .in(config.getWinShowDuration())
                                        .using(new LinearOut(0.2f))
                                );
                            }
                            // The first step rises from one panel height below the origin to the
                            // origin. The big-win step moves from the origin to bigWinPos and
                            // follows stage size changes.
                            if (i == 1 || bigWin) {
                                IPoint2D top = bigWin ? bigWinPos : orig;
                                float bottom = orig.y() + (bigWin ? 0 : height());
                                gr.add(new Translate(plate, bigWin)
                                        .origin(orig)
                                        .from(orig.x(), bottom)
                                        .to(top)
                                        .in(config.getWinShowDuration())
                                        .using(new LinearOut(bigWin ? 0.05f : 0.1f))
                                );
                            }
                        } else {
                            gr.add(new Animation.Delay(config.getWinShowDuration()));
                        }
                        // The level step and the configured extra delay run side by side, so the
                        // group lasts as long as the longer one. The last step has no extra delay.
                        Animation.Group gr1 = new Animation.Group(
                                new Animation.Sequence(
                                        new SetAnimationLevel(i + 1),
                                        gr,
                                        new SetLevel(i + 1)
                                )
                        );
                        if (i < range - 1) {
                            gr1.add(new Animation.Delay(lvlConfig(range - 1).getDelay(i - 1)));
                        }
                        seq.add(gr1);
                    }
                } else if (active || cumulativeWin) {
                    if (range <= 2) {
                        if (cumulativeWin) {
                            seq.add(new SetLevel(range));
                        }
                    } else if (cumulativeWin && !active && getLevel() == 2) {
                        if (prevLevel != getLevel()) {
                            seq.add(new Animation.Action() {
                                @Override
                                public void run() {
                                    prevLevel = getLevel();
                                    updateWinPlate();
                                }
                            });
                        }
                    } else {
                        final boolean bigWin = range >= BIG_WIN_LEVEL;
                        IPoint2D top = bigWin ? bigWinPos : orig;
                        float bottom = orig.y();
                        seq.add(new Animation.Action() {
                            @Override
                            public void run() {
                                prevLevel = getLevel();
                            }
                        });
                        // The level drops to 2 before the shrink, so listeners see the target
                        // level during the motion.
                        seq.add(new SetLevel(2));
                        seq.add(new Animation.Group(
                                new Scale(plate)
                                        .origin(orig)
                                        .from(lvlConfig(range - 1).getScale())
                                        .to(lvlConfig(1).getScale())
                                        .in(config.getWinHideDuration())
                                        .using(new LinearOut(bigWin ? 0.1f : 0.2f)),
                                new Translate(plate)
                                        .origin(orig)
                                        .from(top)
                                        .to(orig.x(), bottom)
                                        .in(config.getWinHideDuration())
                                        .using(new LinearOut(bigWin ? 0.03f : 0.1f))
                        ));
                        seq.add(new Animation.Action() {
                            @Override
                            public void run() {
                                prevLevel = getLevel();
                            }
                        });
                    }
                } else {
                    // A full hide from wherever the plate is now. When the plate is part-way, the
                    // duration is scaled by the distance left. For example, bottom 300, top 100
                    // and ty 200 give (200-300)/(100-300) = 0.5, so half the duration. The
                    // compound assignment truncates back to int.
                    int hideDur = config.getWinHideDuration();
                    float bottom = orig.y() + height();
                    IPoint2D hiddenScale = lvlConfig(0).getScale();
                    if (prevLevel > 0) {
                        IPoint2D top = prevLevel >= BIG_WIN_LEVEL ? bigWinPos : orig;
                        // Top is converted into transform-translation terms, as origin times the
                        // current scale, so it can be compared with ty.
                        top = new Point2D(top.x() - orig.x() * plate.transform().scaleX(), top.y() - orig.y() * plate.transform().scaleY());
                        IPoint2D prevScale = lvlConfig(prevLevel - 1).getScale();
                        if (plate.transform().ty() != top.y() && bottom != top.y()) {
                            hideDur *= (plate.transform().ty() - bottom) / (top.y() - bottom);
                        } else if (plate.transform().scaleY() != prevScale.y() && hiddenScale.y() != prevScale.y()) {
                            hideDur *= (plate.transform().scaleY() - hiddenScale.y()) / (prevScale.y() - hiddenScale.y());
                        }
                    }
                    // The current translation is turned back into the origin-relative point that
                    // Translate expects.
                    float startX = plate.transform().tx() + orig.x() * plate.transform().scaleX();
                    float startY = plate.transform().ty() + orig.y() * plate.transform().scaleY();
                    seq.add(new Animation.Action() {
                        @Override
                        public void run() {
                            prevLevel = 0;
                        }
                    });
                    seq.add(new SetLevel(0));
                    seq.add(
                            new Animation.Group(
                                    new Scale(plate)
                                            .origin(orig)
                                            .from(plate.transform().scaleX(), plate.transform().scaleY())
                                            .to(hiddenScale)
                                            .in(hideDur)
                                            .linear(),
                                    new Translate(plate)
                                            .origin(orig)
                                            .from(startX, startY)
                                            .to(orig.x(), bottom)
                                            .in(hideDur)
                                            .linear()
                            )
                    );
                }
            }

            // onEnd on show snaps the plate and, unless skipped, sets the level to winRange, or 0
            // when neither active nor cumulative. On a non-cumulative hide it hides the panel at
            // level 0.
            if (show || !active || fast) {
                seq.setAnimationHandler(new AnimationHandler() {
                    @Override
                    public void onEnd() {
                        if (show) {
                            updateWinPlate();
                            if (!skipped) {
                                setLevel(active || cumulativeWin ? winRange : 0);
                            }
                        } else if (!cumulativeWin) {
                            setVisible(false);
                            setLevel(0);
                        }
                    }
                });
            }
            // The final action stops the sequence explicitly and frees move, so layout updates can
            // re-place the plate again.
            seq.add(new Animation.Action() {
                @Override
                public void run() {
                    seq.stop();
                    move = NOOP;
                }
            });

            return seq;
        }

        /**
         * A two-value animation on a plate around a pivot. While it runs it is recorded as the
         * Animator's move.
         */
        protected class Toggle extends Animation.Two {
            protected Widget plate;
            protected IPoint2D origin;

            protected Toggle(Widget plate) {
                this.plate = plate;
            }

            public Animation.Two origin(IPoint2D origin) {
                this.origin = origin;
                return this;
            }

            @Override
            protected void init(float startTime) {
                super.init(startTime);
                setState(State.ACTIVE);
                Animator.this.move = this;
            }

            @Override
            protected float apply(float currentTime) {
                float remain = super.apply(currentTime);
                // When no time remains, the toggle reports itself inactive.
                if (remain <= 0) {
                    setState(State.INACTIVE);
                }
                return remain;
            }
        }

        protected class Scale extends Toggle {
            protected Scale(Widget plate) {
                super(plate);
                // Each interpolated value becomes a scale around the pivot.
                _target = new ValueXY() {
                    @Override
                    public void set(IPoint2D value) {
                        Scale.this.plate.transform().scaleTo(value.x(), value.y(), Scale.this.origin.x(), Scale.this.origin.y());
                    }
                };
            }
        }

        protected class Translate extends Toggle {
            protected Translate(Widget plate) {
                super(plate);
                // Each interpolated value becomes a translation of the pivot point.
                _target = new ValueXY() {
                    @Override
                    public void set(IPoint2D value) {
                        Translate.this.plate.transform().translateTo(value.x(), value.y(), Translate.this.origin.x(), Translate.this.origin.y());
                    }
                };
            }
            protected Translate(Widget plate, boolean updateOnSizeChange) {
                this(plate);
                // Registered in the panel's shared field, so the sequence's stop() or destroy()
                // can remove it.
                if (updateOnSizeChange) {
                    stageSizeInvalidationListener = new InvalidationListener<Observable>() {
                        @Override
                        public void invalidated(Observable observable) {
                            updateDimensions();
                        }
                    };
                    Stage.sizeProperty().addListener(stageSizeInvalidationListener);
                }
            }
            protected void updateDimensions() {
                // Recomputes pivot, start and big-win target from the big plate's current size
                // through Project.runLater, not inside the listener callback. The move restarts
                // from the origin, as the big-win step does.
                Project.runLater(new Runnable() {
                    @Override
                    public void run() {
                        Widget plate = get(Type.BIG);
                        IPoint2D orig = getWinOrigin(plate);
                        IPoint2D bigWinPos = getBigWinPos(orig).add(-plate.x(), -plate.y());
                        Translate.this.origin(orig).from(orig.x(), orig.y()).to(bigWinPos);
                    }
                });
            }
        }
    }
}
