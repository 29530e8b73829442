/*
 * Runs the main slot screen over a main view: init takes the widgets from the view, wires clicks
 * and reel touches to handlers that fire game events, and registers listeners that report state to
 * the page. Player input goes through spinPressed, stopPressed and reelsTouched into fired events.
 * The game then calls back into the overridden hooks (reels start and stop, feature finished,
 * autoplay and free-spins steps), and these recompute the round button, the info message and the
 * bottom labels. The state field set by applyState, together with the inherited gameState and
 * reelsController, decides which round button shows. Every report to the page goes through
 * sendState, which merges bursts of changes into one deferred send.
 */
package com.bralevo.ngm.games.common4.slot.ui;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.slot.events.ui.FSBCancelEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.FSBInfoEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.SpinEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StartAutoplayEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StartEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StopAutoplayEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StopEvent;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.state.FSBonusMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.project.SlotText;
import com.bralevo.ngm.games.common4.slot.serializer.BaseMainActivitySerializer;
import com.bralevo.ngm.games.common4.slot.ui.animation.DefaultSceneAnimator;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplayPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BetControls;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BottomPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.FSBControls;
import com.bralevo.ngm.games.common4.slot.ui.widgets.MessagePanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButton;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.games.common4.slot.ui.widgets.SplashScreen;
import com.bralevo.ngm.games.common4.slot.ui.widgets.TurboPopup;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.IntegerProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.timer.Timer;

/**
 * The default slot main UI over a main view. Its buttons and panels fire the player's actions
 * (spin, stop, start, autoplay, free-spins bonus info and cancel) as events for the main scene; a
 * touch on the reels spins or stops. It keeps the buttons, messages and bottom labels in step with
 * the game, suggests turbo, and reports its state to the page after every change.
 */
public class DefaultUI extends AbstractUI {

    /**
     * The three values applyState accepts: in FSB the autoplay panel hides while the free-spins
     * controls and the bottom FSB labels show, and the other two states do the opposite.
     */
    public interface States {
        String REGULAR = "regular";
        String AUTOPLAY = "autoplay";
        String FSB = "fsb";
    }

    /**
     * Menu names passed to sendGameMenuState along with an open or closed flag.
     */
    protected static final String MENU_AUTOPLAY = "autoplay";
    protected static final String MENU_PAYTABLE = "paytable";

    /**
     * fsbControls and turboPopup are null-checked before every use, so the view may leave them
     * out; the other widgets are used unchecked and must exist.
     */
    protected RoundButtons buttons;
    protected AutoplayPanel autoplay;
    protected BetControls betControls;
    protected BottomPanel bottomPanel;
    protected FSBControls fsbControls;
    protected MessagePanel messages;
    protected IWinPanel winPanel;
    protected TurboPopup turboPopup;

    protected DefaultSceneAnimator sceneAnimator;
    protected Serializer serializer;

    protected String state = States.REGULAR;
    /**
     * True from a sendState call until its deferred send runs; calls made in between add nothing.
     */
    protected boolean statePending;
    /**
     * The last autoplay-menu open flag sent to the page, so only real changes are sent.
     */
    protected boolean autoplayMenuOpen;
    /**
     * Non-null while a per-frame task watches for the return from the paytable scene; it also
     * stops openPaytable from starting a second watch.
     */
    protected Timer.Handle paytableWatch;

    @Override
    public void init(IBaseMainView view) {
        // The parent init runs first; the later steps read the inherited view, reelsController and
        // gameState rather than the parameter.
        super.init(view);
        buttons = view.buttons();
        autoplay = view.autoplay();
        betControls = view.betControls();
        bottomPanel = view.bottomPanel();
        fsbControls = view.fsbControls();
        messages = view.messages();
        winPanel = view.winPanel();
        turboPopup = view.turboPopup();

        sceneAnimator = new DefaultSceneAnimator(this);

        // The widget fields must be assigned before these calls, because the handlers and
        // listeners are attached to them.
        configureButtons();
        configurePanels();
        configureStateReports();

        // Runs after the listeners are attached, so its sendState queues the first report with the
        // starting visibility and button.
        applyState(States.REGULAR);
        updateBalance();
        updateMessage();

        // The splash is shown last, once the UI below it is in its starting state; views without
        // one return null.
        SplashScreen splash = view.splashScreen();
        if (splash != null) {
            splash.show(null);
        }
    }

    protected void configureButtons() {
        onClick(buttons.getButton(RoundButtons.Buttons.SPIN), new Runnable() {
            @Override
            public void run() {
                spinPressed();
            }
        });
        onClick(buttons.getButton(RoundButtons.Buttons.STOP), new Runnable() {
            @Override
            public void run() {
                stopPressed();
            }
        });
        // START and AUTOPLAY_STOP fire one event instance built here, the same object on every
        // click.
        fireOnClick(buttons.getButton(RoundButtons.Buttons.START), new StartEvent());
        onClick(buttons.getButton(RoundButtons.Buttons.AUTOPLAY_START), new Runnable() {
            @Override
            public void run() {
                // The autoplay value is read at click time, so the event carries whatever the
                // panel shows when pressed.
                Events.fire(new StartAutoplayEvent(autoplay.getValue()));
            }
        });
        fireOnClick(buttons.getButton(RoundButtons.Buttons.AUTOPLAY_STOP), new StopAutoplayEvent());
        // onClick skips null widgets, so the view may lack a bet-max or paytable button.
        onClick(view.betMaxButton(), new Runnable() {
            @Override
            public void run() {
                SlotGame.engine().setMaxBet();
            }
        });
        onClick(view.paytableButton(), new Runnable() {
            @Override
            public void run() {
                openPaytable();
            }
        });

        // A touch on the reels (or the page's startSpin) spins or stops.
        Runnable touch = new Runnable() {
            @Override
            public void run() {
                // Both click paths fire the same ReelsInteractionEvent, so every touch reaches
                // reelsTouched through the single handler registered below.
                reelsController.fireEvent(new ReelsController.ReelsInteractionEvent());
            }
        };
        onClick(view.reelsPanel(), touch);
        for (Widget reel : view.reels()) {
            onClick(reel, touch);
        }
        reelsController.addEventHandler(ReelsController.ReelsInteractionEvent.class,
                new Handler<ReelsController.ReelsInteractionEvent>() {
                    @Override
                    public void handle(ReelsController.ReelsInteractionEvent event) {
                        reelsTouched();
                    }
                });
    }

    protected void configurePanels() {
        if (fsbControls != null) {
            // Info and cancel are only wired when the view has free-spins controls.
            fireOnClick(fsbControls.<Widget>get(FSBControls.Control.INFO), new FSBInfoEvent());
            fireOnClick(fsbControls.<Widget>get(FSBControls.Control.CANCEL), new FSBCancelEvent());
        }
        onClick(view.autoplayToggle(), new Runnable() {
            @Override
            public void run() {
                toggleAutoplayPanel();
            }
        });
    }

    /**
     * Opens or closes the autoplay panel. While it is open the autoplay start button stands in for
     * the spin button.
     */
    protected void toggleAutoplayPanel() {
        if (autoplay.isExpanded()) {
            autoplay.minimize();
        } else {
            autoplay.expand();
        }
        autoplayMenuChanged();
        // The button is only refreshed while the round is idle, so a shown stop or autoplay-stop
        // button is never replaced mid-spin.
        if (isSpinFinished() && !reelsController.isReelsSpinning()) {
            updateSpinButton();
        }
    }

    // tells the page when the autoplay panel opened or closed since the last report
    protected void autoplayMenuChanged() {
        // Compares with the last sent flag; toggling twice before a call sends nothing.
        boolean open = autoplay.isExpanded();
        if (open != autoplayMenuOpen) {
            autoplayMenuOpen = open;
            SlotGame.cp().sendGameMenuState(MENU_AUTOPLAY, open);
        }
    }

    /**
     * Every change the page's state message reports sends it again, once per frame at most.
     */
    protected void configureStateReports() {
        // The bet, the round button state, the autoplay slider index, the turbo setting and
        // balance updates all lead into sendState.
        SlotGame.engine().getBet().addListener(new InvalidationListener<Bet>() {
            @Override
            public void invalidated(Bet bet) {
                sendState();
            }
        });
        buttons.stateProperty().addListener(new InvalidationListener<ObjectProperty<String>>() {
            @Override
            public void invalidated(ObjectProperty<String> property) {
                sendState();
            }
        });
        autoplay.getSlider().indexProperty().addListener(new InvalidationListener<IntegerProperty>() {
            @Override
            public void invalidated(IntegerProperty property) {
                sendState();
            }
        });
        SlotGame.settings().getTurboProperty().addListener(new InvalidationListener<BooleanProperty>() {
            @Override
            public void invalidated(BooleanProperty property) {
                sendState();
            }
        });
        GameContext.addDisposableHandler(UpdateBalanceEvent.class, new Handler<UpdateBalanceEvent>() {
            @Override
            public void handle(UpdateBalanceEvent event) {
                // The balance label is refreshed here as well as being reported.
                updateBalance();
                sendState();
            }
        });
    }

    /**
     * Null widgets are ignored silently, which lets callers pass optional view parts without
     * checks.
     */
    protected void onClick(Widget widget, final Runnable action) {
        if (widget != null) {
            widget.addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent event) {
                    action.run();
                }
            });
        }
    }

    protected void fireOnClick(Widget widget, final Event event) {
        onClick(widget, new Runnable() {
            @Override
            public void run() {
                Events.fire(event);
            }
        });
    }

    protected void spinPressed() {
        if (turboPopup != null) {
            // The turbo popup hears of the press before the spin event fires.
            turboPopup.spinPressed();
        }
        Events.fire(new SpinEvent());
    }

    protected void stopPressed() {
        if (turboPopup != null) {
            turboPopup.stopPressed();
        }
        Events.fire(new StopEvent());
    }

    /**
     * Spinning reels are stopped (not in autoplay); otherwise the shown spin or start button acts.
     */
    protected void reelsTouched() {
        // While the reels spin, a touch can only stop them, and only outside autoplay and when
        // regulations allow stopping; otherwise it is ignored.
        if (reelsController.isReelsSpinning()) {
            if (!gameState.isAutoPlay() && !GameContext.regulations().isSpinStopDisabled()) {
                stopPressed();
            }
            return;
        }
        Widget current = buttons.getCurrent();
        // A touch acts only as the shown button could, so a hidden or disabled button also blocks
        // the reel touch.
        if (current == null || !current.isVisible() || current.isDisabled()) {
            return;
        }
        // Any other shown button, such as autoplay start, does nothing on a reel touch.
        if (RoundButtons.Buttons.SPIN.equals(buttons.getState())) {
            spinPressed();
        } else if (RoundButtons.Buttons.START.equals(buttons.getState())) {
            Events.fire(new StartEvent());
        }
    }

    protected void openPaytable() {
        // The current scene is kept so the watch below can compare by identity.
        final Object main = Stage.getCurrentScene();
        if (!(main instanceof SlotMainScene)) {
            return;
        }
        // The open state is reported before the paytable is shown.
        SlotGame.cp().sendGameMenuState(MENU_PAYTABLE, true);
        ((SlotMainScene<?>) main).showPayTable();
        // The watch is only needed when the paytable is its own scene; otherwise no close report
        // is sent from here.
        if (GameContext.config().isShowPaytableAsScene() && paytableWatch == null) {
            // The paytable scene returns to the main scene on close; that is when the menu closes.
            paytableWatch = Project.runEvery(Project.FRAME_MS, new Runnable() {
                // The watch closes the menu only after it has seen another scene once. Example:
                // first tick main is still current, so left stays false; next tick the paytable is
                // current, so left becomes true; when main returns, the watch cancels itself and
                // sends closed.
                boolean left;

                @Override
                public void run() {
                    left |= Stage.getCurrentScene() != main;
                    if (left && Stage.getCurrentScene() == main) {
                        paytableWatch.cancel();
                        paytableWatch = null;
                        SlotGame.cp().sendGameMenuState(MENU_PAYTABLE, false);
                    }
                }
            });
        }
    }

    protected void sendState() {
        // Example: a bet change and a button-state change in the same pass queue one runLater,
        // which sends a single report.
        if (!statePending) {
            statePending = true;
            Project.runLater(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before sending, so a change made during the send
                    // schedules a fresh report.
                    statePending = false;
                    SlotGame.cp().sendState(DefaultUI.this);
                }
            });
        }
    }

    @Override
    public void enableUserControls(boolean enabled) {
        super.enableUserControls(enabled);
        // Like the side buttons, the bet stays fixed during a free-spins bonus.
        setDisabled(!enabled || gameState.isFSBonus(), betControls, view.betMaxButton());
        // setDisabled skips null widgets, so a view without an autoplay toggle or paytable button
        // is fine.
        setDisabled(!enabled, autoplay, view.autoplayToggle(), view.paytableButton());
        sendState();
    }

    private static void setDisabled(boolean disabled, Widget... widgets) {
        for (Widget w : widgets) {
            if (w != null) {
                w.setDisabled(disabled);
            }
        }
    }

    @Override
    public void applyState(String state) {
        this.state = state;
        // Each visibility is derived from the state alone, so repeated calls with the same state
        // are harmless.
        autoplay.setVisible(!States.FSB.equals(state));
        if (fsbControls != null) {
            fsbControls.setVisible(States.FSB.equals(state));
        }
        setVisible(BottomPanel.Element.FSB_SPINS_LEFT, States.FSB.equals(state));
        setVisible(BottomPanel.Element.FSB_WIN_VALUE, States.FSB.equals(state));
        // Comes after the state field is set, because updateSpinButton reads it.
        updateSpinButton();
        sendState();
    }

    /**
     * Shows the button that fits the game: autoplay stop during autoplay, stop while the reels
     * spin, start before a feature that waits for the player, autoplay start while the autoplay
     * panel is open, spin otherwise.
     */
    public void updateSpinButton() {
        String button;
        // Check order matters. Example: state AUTOPLAY, autoplay on and reels spinning gives
        // AUTOPLAY_STOP; state REGULAR and spinning gives STOP. An expanded autoplay panel only
        // yields AUTOPLAY_START in REGULAR, so during FSB it still shows spin.
        if (States.AUTOPLAY.equals(state) && gameState.isAutoPlay()) {
            button = RoundButtons.Buttons.AUTOPLAY_STOP;
        } else if (reelsController.isReelsSpinning()) {
            button = RoundButtons.Buttons.STOP;
        } else if (gameState.isBeforeFeature() && !gameState.isAutoStart()) {
            button = RoundButtons.Buttons.START;
        } else if (autoplay.isExpanded() && States.REGULAR.equals(state)) {
            button = RoundButtons.Buttons.AUTOPLAY_START;
        } else {
            button = RoundButtons.Buttons.SPIN;
        }
        buttons.setState(button);
        // The stop button's disabled flag follows the regulations each time, whichever button is
        // shown.
        Widget stop = buttons.getButton(RoundButtons.Buttons.STOP);
        if (stop != null) {
            stop.setDisabled(GameContext.regulations().isSpinStopDisabled());
        }
    }

    @Override
    public void updateMessage() {
        IInfoArea.Message msg;
        // Only a counted autoplay fills the parameters; every other message takes none.
        String[] params = {};
        ReelsSpinMode autoplayMode = gameState.getAutoPlayMode();
        FSBonusMode fsb = gameState.getFSBonusMode();
        // This branch also writes the bottom FSB labels and the counter; without a bonus mode it
        // falls through to the later checks.
        if (gameState.isFSBonus() && fsb != null) {
            msg = IInfoArea.Message.FSB;
            String spinsLeft = String.valueOf(fsb.getSpinsLeft());
            setText(BottomPanel.Element.FSB_SPINS_LEFT, spinsLeft);
            setText(BottomPanel.Element.FSB_WIN_VALUE, SlotGame.formatAmount(fsb.getFeatureWin()));
            if (fsbControls != null && fsbControls.get(FSBControls.Control.COUNTER) != null) {
                fsbControls.<Labeled>get(FSBControls.Control.COUNTER).setText(spinsLeft);
            }
        } else if (autoplayMode != null && gameState.isAutoPlay()) {
            // Endless autoplay has no count to show, so it gets its own message.
            if (autoplayMode.isEndless()) {
                msg = IInfoArea.Message.AUTO_SPINS_UNTIL_FEATURE;
            } else {
                msg = IInfoArea.Message.AUTO_SPINS_LEFT;
                params = new String[]{String.valueOf(autoplayMode.getSpinsLeft())};
            }
        } else if (reelsController.isReelsSpinning()) {
            msg = GameContext.regulations().isSpinStopDisabled()
                    ? IInfoArea.Message.GOOD_LUCK
                    : IInfoArea.Message.TOUCH_TO_STOP;
        } else if (gameState.isBeforeMoreFreeSpins()) {
            msg = IInfoArea.Message.WIN_MORE_FREE_GAMES;
        } else if (gameState.isBeforeFreeSpins()) {
            msg = IInfoArea.Message.WIN_FREE_GAMES;
        } else if (gameState.isBeforeBonus()) {
            msg = IInfoArea.Message.WIN_BONUS;
        } else {
            msg = IInfoArea.Message.PRESS_SPIN;
        }
        messages.setMessage(msg.key(), params);
    }

    @Override
    public void autoSpin() {
        // The auto spin animates whichever button is shown at that moment.
        animatePress(buttons.getState());
    }

    @Override
    public void autoStart() {
        animatePress(RoundButtons.Buttons.START);
    }

    // the button's press animation, as if the player had pressed it
    protected void animatePress(String buttonId) {
        // A button without an animator is simply not animated.
        RoundButton.Animator animator = buttons.getAnimator(buttonId);
        if (animator != null) {
            animator.press().start();
        }
    }

    @Override
    public void updateButtonsOnReelsStart() {
        // Chooses by gameState alone, without the state field that updateSpinButton checks.
        buttons.setState(gameState.isAutoPlay()
                ? RoundButtons.Buttons.AUTOPLAY_STOP
                : RoundButtons.Buttons.STOP);
        Widget stop = buttons.getButton(RoundButtons.Buttons.STOP);
        if (stop != null) {
            stop.setDisabled(GameContext.regulations().isSpinStopDisabled());
        }
        // The win label is cleared at each spin start and set again only on a positive win at stop
        // or feature end.
        setText(BottomPanel.Element.WIN, "");
        sendState();
    }

    @Override
    public void updateButtonsOnReelsStop() {
        updateSpinButton();
        // A null result or a zero win leaves the label empty, as cleared at reels start.
        if (spinResult != null && spinResult.getTotalWin() > 0) {
            setText(BottomPanel.Element.WIN, SlotGame.formatAmount(spinResult.getTotalWin()));
        }
        updateMessage();
        sendState();
        if (turboPopup != null) {
            turboPopup.reelsStopped();
            // The popup is told first, then turbo is suggested only outside auto spins when the
            // popup reports itself activated.
            if (turboPopup.isActivated() && !gameState.isAutoSpin()) {
                suggestTurbo();
            }
        }
    }

    protected void suggestTurbo() {
        turboPopup.show(Resources.getText(SlotText.TURBO_SUGGEST), new Handler<Boolean>() {
            @Override
            public void handle(Boolean accepted) {
                if (accepted) {
                    // Setting turbo also fires the turbo-property listener, which queues a state
                    // report.
                    SlotGame.settings().setTurbo(true);
                    sceneAnimator.showTempMessage(IInfoArea.Message.TURBO_ENABLED, 2000);
                    sceneAnimator.animateTurboFlash(0x50FFFFFF);
                }
            }
        });
    }

    @Override
    public void startAutoplay(Runnable callback) {
        // the scene animator closes the panel at once
        sceneAnimator.startAutoplay(callback);
        // Runs after the animator call, so the closed panel is reported.
        autoplayMenuChanged();
    }

    /**
     * The scene animator opens the autoplay panel again for the next autoplay.
     */
    @Override
    public void finishAutoplay(final Runnable callback) {
        sceneAnimator.finishAutoplay(new Runnable() {
            @Override
            public void run() {
                // The menu change is reported before the caller's callback continues.
                autoplayMenuChanged();
                callback.run();
            }
        });
    }

    /**
     * The autoplay start was refused or cancelled: the panel closes and spin comes back.
     */
    @Override
    public void cancelAutoplay() {
        autoplay.minimize();
        autoplayMenuChanged();
        // applyState restores the regular visibility and picks the button; the message is
        // refreshed after that.
        applyState(States.REGULAR);
        updateMessage();
    }

    @Override
    public void stopAutoplay(boolean refundBet, Runnable callback) {
        sceneAnimator.stopAutoplay(callback);
    }

    @Override
    public void startFreeSpinBonus(final Runnable callback) {
        sceneAnimator.startFreeSpinBonus(new Runnable() {
            @Override
            public void run() {
                // The menu state is reported before the callback, and the page report is queued
                // after it, so the report reflects what the callback changed.
                autoplayMenuChanged();
                callback.run();
                sendState();
            }
        });
    }

    @Override
    public void stopFreeSpinBonus(final Runnable callback) {
        sceneAnimator.stopFreeSpinBonus(new Runnable() {
            @Override
            public void run() {
                // The callback runs before the report, for the same reason as on bonus start.
                callback.run();
                sendState();
            }
        });
    }

    @Override
    public void featureFinished(long winAmount) {
        // A zero win leaves the label as it was.
        if (winAmount > 0) {
            setText(BottomPanel.Element.WIN, SlotGame.formatAmount(winAmount));
        }
        // The button and message are recomputed after the feature, since the game state has moved
        // on.
        updateSpinButton();
        updateMessage();
        sendState();
    }

    protected void updateBalance() {
        // The balance is read from the user context and formatted on each call.
        setText(BottomPanel.Element.BALANCE, SlotGame.formatAmount(GameContext.user().getBalance().getAmount()));
    }

    protected void setText(BottomPanel.Element element, String text) {
        Widget w = bottomPanel.get(element);
        // Elements that are missing or not labels are skipped without error.
        if (w instanceof Labeled) {
            ((Labeled) w).setText(text);
        }
    }

    protected void setVisible(BottomPanel.Element element, boolean visible) {
        Widget w = bottomPanel.get(element);
        if (w != null) {
            w.setVisible(visible);
        }
    }

    @Override
    public Serializer getSerializer() {
        // Created lazily on first request and reused after that.
        if (serializer == null) {
            serializer = new BaseMainActivitySerializer(autoplay);
        }
        return serializer;
    }

    @Override
    protected void reset() {
        super.reset();
        // The watch is cancelled so it stops polling; no menu-closed report is sent for it.
        if (paytableWatch != null) {
            paytableWatch.cancel();
            paytableWatch = null;
        }
    }

    @Override
    public IWinPanel getWinPanel() {
        return winPanel;
    }

    @Override
    public MessagePanel getMessages() {
        return messages;
    }

    public AutoplayPanel getAutoplay() {
        return autoplay;
    }

    public BetControls getBetControls() {
        return betControls;
    }

    public BottomPanel getBottomPanel() {
        return bottomPanel;
    }

    public FSBControls getFSBControls() {
        return fsbControls;
    }

    public RoundButtons getButtons() {
        return buttons;
    }

    public Widget getReelsPanel() {
        // Read from the view on every call rather than stored.
        return view.reelsPanel();
    }
}
