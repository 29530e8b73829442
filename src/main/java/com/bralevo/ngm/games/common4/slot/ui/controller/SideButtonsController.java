/*
 * Keeps a row of side buttons in step with the bet's line count and, depending on the
 * "side_buttons" config, lets clicks set the lines, highlights the button or line under the
 * pointer, and marks winning line numbers. The constructor wires it all. It reads the config and
 * creates a count property whose invalidation sets which buttons are active. Unless lines are
 * fixed, it follows changes to the bet's lines and may attach click handlers. It registers the
 * hover listener when a highlight option is on, and routes StopAllAnimationsEvent to clear() and
 * GameResetEvent to reset().
 */
package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.events.GameResetEvent;
import com.bralevo.ngm.games.common4.core.events.StopAllAnimationsEvent;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.widgets.sidebuttons.AbstractSideButton;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.manager.InteractionListener;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.IntegerProperty;
import com.bralevo.utils.concurrent.Handler;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SideButtonsController {

    /**
     * Starts as a no-op animation so that clear() and animateSelect() can call stop() before any
     * real animation has run.
     */
    protected Animation currentAnimation = new Animation.Noop();

    protected ILinesController lines;

    protected List<AbstractSideButton> sideButtons;

    protected SideButtonsConfiguration config;

    /**
     * Selected line count, starting at -1 until the constructor sets it from the bet; every change
     * goes through the invalidate override, which updates each button's active state.
     */
    protected IntegerProperty count;

    /**
     * Holds the value last given to setDisabled; the hover listener reads it to decide whether to
     * track the pointer.
     */
    protected boolean disabled;

    protected InteractionListener interactionListener;

    public SideButtonsController(ILinesController controller, List<AbstractSideButton> buttons) {
        lines = controller;
        // A null button list becomes an empty one, so the loops and isEmpty check below need no
        // null handling.
        sideButtons = buttons == null ? Collections.<AbstractSideButton>emptyList() : buttons;
        config = new SideButtonsConfiguration();
        // If the config has no "side_buttons" object, parse gets null and keeps the defaults: no
        // click selection, no highlighting, line animation on.
        config.parse((JMObject) Project.config().get("side_buttons"));
        count = new IntegerProperty(-1) {
            @Override
            protected void invalidate() {
                super.invalidate();
                for (AbstractSideButton btn : sideButtons) {
                    // A button is active when its line number is at or below the count; for
                    // example, a count of 5 activates buttons 1 to 5 and deactivates 6 and up.
                    btn.setActive(btn.getLineNumber() <= getValue());
                }
            }
        };
        // Sets the count from the bet's current lines before any bet listener is attached, so the
        // buttons match the bet from the start.
        setSelectedNumber(SlotGame.engine().getBet().getLines());

        // With fixed lines, the count is set once here; neither bet changes nor clicks update it
        // later.
        if (!SlotGame.config().isFixedLines()) {
            SlotGame.engine().getBet().linesProperty().addListener(new InvalidationListener<IntegerProperty>() {
                @Override
                public void invalidated(IntegerProperty o) {
                    // A change that already matches the count is ignored, so the selection
                    // animation does not replay for a value that is already shown.
                    if (o.getValue().intValue() != getSelectedNumber().intValue()) {
                        if (getConfig().isAnimateLines()) {
                            // The animation starts before the count changes, and only when
                            // animate_lines is enabled.
                            animateSelect(o.getValue());
                        }
                        setSelectedNumber(o.getValue());
                    }
                }
            });

            // Click handlers are attached only when lines are not fixed and select_lines is
            // enabled; otherwise clicks do not change the line count.
            if (getConfig().isSelectLines()) {
                for (final AbstractSideButton btn : sideButtons) {
                    btn.addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                        @Override
                        public void handle(ClickEvent event) {
                            onButtonClick(btn);
                        }
                    });
                }
            }
        }

        // The listener is only registered when a highlight option is on and there are buttons, as
        // its priority is the last button's. reset() relies on the field being null otherwise.
        if (!sideButtons.isEmpty() && (getConfig().isHighlightButtons() || getConfig().isHighlightLines())) {
            // Assigning inside the call makes the registered listener and the field the same
            // object, so reset() unregisters exactly this instance.
            Events.registerListener(interactionListener = new SBHighlightListener());
        }

        GameContext.addDisposableHandler(StopAllAnimationsEvent.class, new Handler<StopAllAnimationsEvent>() {
            @Override
            public void handle(StopAllAnimationsEvent event) {
                clear();
            }
        });

        GameContext.addDisposableHandler(GameResetEvent.class, new Handler<GameResetEvent>() {
            @Override
            public void handle(GameResetEvent event) {
                reset();
            }
        });
    }

    /**
     * On button click.
     *
     * @param btn the button
     */
    protected void onButtonClick(AbstractSideButton btn) {
        // Animations are stopped before the engine is asked to change the line count.
        Events.fire(new StopAllAnimationsEvent());
        // The count changes only when the engine accepts the new line number, and it is then read
        // back from the bet rather than taken from the button.
        if (SlotGame.engine().setLines(btn.getLineNumber())) {
            setSelectedNumber(SlotGame.engine().getBet().getLines());
        }
    }

    protected void animateSelect(final int linesAmount) {
        // Stopping the previous animation first means only one selection animation runs at a time.
        currentAnimation.stop();

        Animation anim = new Animation.Sequence(new Animation[]{
                new Animation.Action() {
                    public void run() {
                        lines.hideLines();
                        lines.showLines(1, linesAmount);
                    }
                },
                Resources.getAnimation("winlines.disappear").createAnimation(lines.getLinesRegion())}) {
            @Override
            public void stop() {
                super.stop();
                setState(Animation.State.INACTIVE);
            }
        };

        anim.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                lines.hideLines();
                lines.getLinesRegion().setOpacity(1.0f);
            }
        });

        // Stored so that clear() and the next animateSelect() can stop it.
        currentAnimation = anim;
        currentAnimation.start();
    }

    /**
     * Clear.
     */
    public void clear() {
        // Only the selection animation and the WIN state are cleared; active, disabled and HOVER
        // states stay as they are.
        currentAnimation.stop();
        for (AbstractSideButton btn : sideButtons) {
            btn.hideState(AbstractSideButton.State.WIN);
        }
    }

    /**
     * Shows win state of side buttons by amount of lines.
     *
     * @param numbers amounts of lines
     */
    public void showWinState(Integer ... numbers) {
        showWinState(Arrays.asList(numbers));
    }

    /**
     * Shows win state of side buttons by amount of lines.
     *
     * @param numbers amounts of lines
     */
    public void showWinState(List<Integer> numbers) {
        changeWinState(numbers, true);
    }

    /**
     * Hides win state of side buttons by amount of lines.
     *
     * @param numbers amounts of lines
     */
    public void hideWinState(Integer ... numbers) {
        hideWinState(Arrays.asList(numbers));
    }

    /**
     * Hides win state of side buttons by amount of lines.
     *
     * @param numbers amounts of lines
     */
    public void hideWinState(List<Integer> numbers) {
        changeWinState(numbers, false);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        Widgets.setDisabled(disabled, sideButtons);
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Gets the selected number property.
     *
     * @return the selected number property
     */
    public IntegerProperty getSelectedNumberProperty() {
        return count;
    }

    /**
     * Sets the selected number.
     *
     * @param number the new selected number
     */
    public void setSelectedNumber(Integer number) {
        count.setValue(number);
    }

    /**
     * Gets the selected number.
     *
     * @return the selected number
     */
    public Integer getSelectedNumber() {
        return count.getValue();
    }

    public SideButtonsConfiguration getConfig() {
        return config;
    }

    /**
     * Change win state.
     *
     * @param numbers the numbers
     * @param show    the show
     */
    protected void changeWinState(List<Integer> numbers, boolean show) {
        // Only buttons whose line number is in the list are changed; buttons that are not listed
        // keep their state, and numbers with no matching button are ignored.
        for (AbstractSideButton btn : sideButtons) {
            if (numbers.contains(btn.getLineNumber())) {
                if (show) {
                    btn.showState(AbstractSideButton.State.WIN);
                } else {
                    btn.hideState(AbstractSideButton.State.WIN);
                }
            }
        }
    }

    public List<AbstractSideButton> getButtons() {
        return sideButtons;
    }

    /**
     * Only the hover listener is undone; the count, the button states and the event handlers stay
     * in place.
     */
    protected void reset() {
        if (interactionListener != null) {
            Events.unregisterListener(interactionListener);
        }
    }

    protected class SBHighlightListener extends InteractionListener.Stub {
        /**
         * Line number of the button last under the pointer, or -1 for none; comparing against it
         * means highlights change only when the pointer moves to a different button.
         */
        protected int prev = -1;

        /**
         * The list is never empty here, because the listener is registered only when there are
         * buttons.
         */
        public int getPriority() {
            // uses the priority of the last side button
            return sideButtons.get(sideButtons.size() - 1).getPriority();
        }

        public boolean isInteractionTrackable() {
            // While the controller is disabled, pointer tracking is off, so neither buttons nor
            // lines are highlighted.
            return !isDisabled();
        }

        @Override
        public void onInteractionTrack(final Pointer pointer, final double timestamp, final float x, final float y, final boolean inContainer) {
            super.onInteractionTrack(pointer, timestamp, x, y, inContainer);
            Point2D pt = new Point2D(x, y);
            AbstractSideButton hit = null;
            for (AbstractSideButton btn : sideButtons) {
                // The first button hit in list order is taken when buttons overlap.
                if (btn.hitTest(pt)) {
                    hit = btn;
                    break;
                }
            }
            // A pointer outside every button maps to -1, which processHighlight treats as leaving
            // the previous button.
            int ln = hit != null ? hit.getLineNumber() : -1;
            if (ln != prev) {
                processHighlight(prev, ln);
                prev = ln;
            }
        }

        protected void processHighlight(int prev, int ln) {
            if (getConfig().isHighlightButtons()) {
                if (prev != -1) {
                    for (AbstractSideButton btn : sideButtons) {
                        if (btn.getLineNumber() == prev) {
                            onMouseLeave(btn);
                        }
                    }
                }
                if (ln != -1) {
                    for (AbstractSideButton btn : sideButtons) {
                        if (btn.getLineNumber() == ln) {
                            onMouseEnter(btn);
                        }
                    }
                }
            }
            if (getConfig().isHighlightLines()) {
                // Each change of the hovered line, including moving off every button, stops all
                // animations and clears every line before the new one is shown.
                Events.fire(new StopAllAnimationsEvent());
                lines.clear();
                if (ln != -1) {
                    lines.getLine(ln).setVisible(true);
                }
            }
        }

        protected void onMouseEnter(AbstractSideButton btn) {
            btn.showState(AbstractSideButton.State.HOVER);
        }

        protected void onMouseLeave(AbstractSideButton btn) {
            btn.hideState(AbstractSideButton.State.HOVER);
        }
    }

    /**
     * Before parsing, select, highlight_buttons and highlight_lines are off and animate_lines is
     * on.
     */
    public static class SideButtonsConfiguration {
        protected boolean highlightButtons;
        protected boolean highlightLines;
        protected boolean selectLines;
        protected boolean animateLines = true;

        public void parse(JMObject<JMNode> cfg) {
            if (cfg != null) {
                // Each key falls back to the field's current value, so a key missing from the
                // config keeps its default.
                setSelectLines(cfg.getBoolean("select_lines", selectLines));
                setHighlightButtons(cfg.getBoolean("highlight_buttons", highlightButtons));
                setHighlightLines(cfg.getBoolean("highlight_lines", highlightLines));
                setAnimateLines(cfg.getBoolean("animate_lines", animateLines));
            }
        }

        public boolean isSelectLines() {
            return selectLines;
        }

        public void setSelectLines(boolean selectLines) {
            this.selectLines = selectLines;
        }

        public boolean isHighlightButtons() {
            return highlightButtons;
        }

        public void setHighlightButtons(boolean highlightButtons) {
            this.highlightButtons = highlightButtons;
        }

        public boolean isHighlightLines() {
            return highlightLines;
        }

        public void setHighlightLines(boolean highlightLines) {
            this.highlightLines = highlightLines;
        }

        public boolean isAnimateLines() {
            return animateLines;
        }

        public void setAnimateLines(boolean animateLines) {
            this.animateLines = animateLines;
        }
    }
}
