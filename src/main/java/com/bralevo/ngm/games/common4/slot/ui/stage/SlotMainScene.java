/*
 * Runs the main slot-game screen. init pulls the shared game objects and network services,
 * restores saved engine and UI state, builds the UI helper and win animator, and registers
 * handlers for spin, stop, start, autoplay, bet, jackpot and free-spins-bonus events. A round goes
 * spin, then the win panel's startDeferredSpin, then playDeferredRound, then startSpin, which
 * starts the reels and asks the round processor for a result. processSpinResult stops the reels on
 * the result's stops, and the reels-stop handler leads to spinFinished and the win animation,
 * whose finish handler may start the next spin. Feature, autoplay, jackpot and free-spins-bonus
 * modes are pushed to and popped from the shared game state, while spinResult, spinResultProcessed
 * and deferredStop carry one round across these asynchronous callbacks.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.client.game.proxy.api.slotgames.ISlotgamesService;
import com.bralevo.casino.common.types.game.response.FreeSpinsBonusCoinsizeError;
import com.bralevo.casino.common.types.game.response.FreeSpinsBonusCoinsizeInfo;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeErrorResponse;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeResponse;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.ngm.games.common4.core.context.Analytics;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.events.JackpotEndEvent;
import com.bralevo.ngm.games.common4.core.events.JackpotEvent;
import com.bralevo.ngm.games.common4.core.events.StopAllAnimationsEvent;
import com.bralevo.ngm.games.common4.core.model.Regulations;
import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common4.core.platform.events.StartFreeSpinsBonusEvent;
import com.bralevo.ngm.games.common4.core.platform.events.StopAutoPlayEvent;
import com.bralevo.ngm.games.common4.core.platform.events.UpdateFreeSpinsBonusEvent;
import com.bralevo.ngm.games.common4.core.ui.ScenesHelper;
import com.bralevo.ngm.games.common4.core.ui.controller.IJackpotController;
import com.bralevo.ngm.games.common4.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common4.core.ui.stage.BaseMainScene;
import com.bralevo.ngm.games.common4.slot.audio.ISoundResolver;
import com.bralevo.ngm.games.common4.slot.audio.SlotSound;
import com.bralevo.ngm.games.common4.slot.events.BetLimitExceededEvent;
import com.bralevo.ngm.games.common4.slot.events.BetLimitTooLowEvent;
import com.bralevo.ngm.games.common4.slot.events.BetMaxEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.FSBCancelEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.FSBInfoEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.FeatureFinished;
import com.bralevo.ngm.games.common4.slot.events.ui.SpinEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.SpinFinished;
import com.bralevo.ngm.games.common4.slot.events.ui.SpinStarted;
import com.bralevo.ngm.games.common4.slot.events.ui.StartAutoplayEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StartEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StopAutoplayEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StopEvent;
import com.bralevo.ngm.games.common4.slot.model.IRoundProcessor;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.common.SpinResult;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.state.BonusMode;
import com.bralevo.ngm.games.common4.slot.model.state.FSBonusMode;
import com.bralevo.ngm.games.common4.slot.model.state.FreeSpinsMode;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.model.state.IFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.model.state.SlotMode;
import com.bralevo.ngm.games.common4.slot.platform.SlotPlatformMessenger;
import com.bralevo.ngm.games.common4.slot.platform.events.ReelsSpinEvent;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.project.SlotText;
import com.bralevo.ngm.games.common4.slot.serializer.SlotEngineSerializer;
import com.bralevo.ngm.games.common4.slot.ui.DefaultUI;
import com.bralevo.ngm.games.common4.slot.ui.IInfoArea;
import com.bralevo.ngm.games.common4.slot.ui.IUserInterface;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.AbstractWinAnimator;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.IWinAnimatorData;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.WinAnimator;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.WinAnimatorData;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.ui.debug.RepeatCheat;
import com.bralevo.ngm.games.common4.slot.ui.view.BasePayTableView;
import com.bralevo.ngm.games.common4.slot.ui.view.DebugConfigView;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.common4.slot.utils.ResourcesHelper;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.media.SoundHandler;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SlotMainScene<T extends IBaseMainView> extends BaseMainScene<T> {

    /**
     * Storage keys for saveItem and getItem. Engine state and UI activity state are stored under
     * separate keys, so each is saved and restored on its own.
     */
    private static final String KEY_SLOT_ENGINE = "slot_engine";
    private static final String KEY_MAIN_ACTIVITY = "main_activity";

    /**
     * Holds the same object as the base class's resources field, narrowed in init to
     * ResourcesHelper, the type that createResourcesHelper returns.
     */
    protected ResourcesHelper resources;

    protected UserContext userContext;
    protected SlotGameConfiguration config;
    protected Regulations regulation;
    protected IRoundProcessor roundProcessor;

    protected ISlotgamesService gameService;
    protected IGameService baseGameService;

    /**
     * Set only by initDebug. getReelsConfig checks it for null before asking it for a custom reels
     * configuration.
     */
    private DebugConfigScene<? extends DebugConfigView> debugConfig;

    /**
     * Stays null unless the configuration supports jackpots and createJackpotController returns a
     * controller. The default factory returns null, so every use checks for null first.
     */
    protected IJackpotController jackpotController;

    /**
     * seSerializer reads and writes the slot engine. uiSerializer is taken from the UI helper once
     * that exists, and until then the activity save and restore methods do nothing.
     */
    protected Serializer seSerializer;
    protected Serializer uiSerializer;

    /**
     * Set when a stop request arrives before the spin result. prepareNextRound clears it and
     * force-stops the reels as soon as the result's stops are known.
     */
    protected boolean deferredStop;
    /**
     * True once the current spinResult has been applied. defrost uses it to apply a result that
     * arrived while the project was paused.
     */
    protected boolean spinResultProcessed;
    /**
     * Result of the round in flight, or null between rounds. stopAllAnimations clears it, and stop
     * uses it to choose between stopping the reels now and deferring the stop.
     */
    protected ISpinResult spinResult;

    protected IUserInterface ui;
    protected AbstractWinAnimator winAnimator;

    protected ISoundResolver soundResolver;
    protected IAnticipation anticipation;

    /**
     * Name of the reel group currently loaded into the reels controller and the display.
     * updateReelsSet compares against it to avoid loading the same strips again.
     */
    protected String currentReelsSet;

    /**
     * Both runnables are passed to the win panel's startDeferredSpin, which runs the chosen one
     * when the next round may begin.
     */
    protected Runnable playDefRoundHandler;
    protected Runnable skipOutroHandler;
    /**
     * Receives the round processor's answer: success applies the result, and failure cancels the
     * spinning reels.
     */
    private Callback<ISpinResult> spinResultCallback;

    protected SlotEngine slotEngine;

    protected GameState gameState;
    protected SlotPlatformMessenger messenger;

    @Override
    public void init() {
        // super.init runs first. The cast on the next line narrows the base class's resources to
        // the ResourcesHelper type.
        super.init();

        resources = (ResourcesHelper) super.resources;
        userContext = SlotGame.user();
        config = SlotGame.config();
        regulation = SlotGame.regulations();
        messenger = SlotGame.cp();
        gameState = SlotGame.state();
        soundResolver = SlotGame.soundResolver();
        slotEngine = SlotGame.engine();
        roundProcessor = SlotGame.roundProcessor();
        anticipation = SlotGame.anticipation();

        // Services are looked up by interface. gameService starts bonus games, and baseGameService
        // logs preferences and requests the free-spins-bonus coin size.
        gameService = Network.getServiceImplementation(ISlotgamesService.class);
        baseGameService = Network.getServiceImplementation(IGameService.class);

        configurePlatform();
        // The analytics prefix is the game code, an underscore and the mode's enum name, so code
        // abc in a mode named DEMO gives abc_DEMO.
        Analytics.setGamePrefix(userContext.getGameData().getGameCode() + '_' + userContext.getGameMode().name());
        seSerializer = new SlotEngineSerializer(slotEngine);

        // Saved engine state is applied only for a game that is not broken. A broken game is
        // recovered instead when onShow calls processBrokenGame.
        if(!userContext.getGameData().isBroken()){
            restoreSlotEngineState();
        }

        // The UI helper must exist before the reel set, the win animator data and the view
        // handlers are set up, because all of them read ui.
        ui = createUIHelper();
        ui.init(view());

        // Loads the strips for the state's reel group, then puts both the reels controller and the
        // display on the engine's current stops, so the screen matches the restored engine.
        updateReelsSet();
        ui.getReelsController().setReelStops(SlotGame.engine().getDisplay().getReelStops());
        SlotGame.engine().getDisplay().update(SlotGame.engine().getDisplay().getReelStops());

        IWinAnimatorData winAnimatorData = createWinAnimatorData();
        winAnimator = createWinAnimator(winAnimatorData);

        // Created once and reused for every round handed to the win panel.
        playDefRoundHandler = new Runnable() {
            @Override
            public void run() {
                playDeferredRound();
            }
        };

        skipOutroHandler = new Runnable() {
            @Override
            public void run() {
                // If a finished feature is still active, its mode is stopped and its outro skipped
                // before the next round is played.
                if (gameState.isFeatureFinished()) {
                    skipOutro((SlotMode) gameState.stopCurrentMode());
                }
                ui.getWinPanel().startDeferredSpin(playDefRoundHandler);
            }
        };

        spinResultCallback = new Callback<ISpinResult>() {
            @Override
            public void onSuccess(ISpinResult spinResult) {
                processSpinResult(spinResult);
            }

            @Override
            public void onFailure(Throwable cause) {
                cancelSpin();
            }
        };

        // These calls come after ui and winAnimator exist, because the handlers and the finish
        // callback they register call into both.
        configureSlotEngine();
        configureView();

        // A controller is created only when jackpots are supported, and it starts its notifier
        // right after init.
        if(config.isJackpotSupported()) {
            jackpotController = createJackpotController();
        }
        if(jackpotController != null){
            jackpotController.init(this);
            jackpotController.startJackpotNotifier();
        }

        // The UI serializer is read only now, so restoreActivityState finds it. A save attempted
        // earlier would have been skipped.
        uiSerializer = ui.getSerializer();
        restoreActivityState();

        // Run later through runLater. The bet per line is divided by 100 for display, so a bet per
        // line of 250 is logged as 2.5.
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                Analytics.log("Line Bet", "Display", SlotGame.engine().getBet().getBetPerLine() / 100f);
            }
        });

        // The init state is sent last, once the engine, the UI and the saved state are in place.
        messenger.sendInitState();
    }

    @Override
    protected void initDebug() {
        super.initDebug();

        // Kept in a field so that getReelsConfig can prefer a reels configuration chosen in this
        // debug scene.
        debugConfig = Scenes.getInstance(DebugConfigScene.class);

        DebugScene.Debug dbg = GameDebug.getInstance().getDebug();

        // Wider spacing between debug buttons is used only when portrait mode is supported.
        if (GameContext.config().isPortraitModeSupported()) {
            dbg.setSpacing(100);
        }

        dbg.addButton("Config", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // hide debug buttons
                GameDebug.getInstance().getDebug().hidePanel();

                // The config scene is shown as an overlay, so the main scene stays underneath.
                Stage.addOverlay(debugConfig);
            }
        });

        GameDebug.getInstance().getDebug().addButton("Left/Right hand", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Flips the left-hand setting on each press.
                SlotGame.settings().setLeftHand(!SlotGame.settings().isLeftHand());
            }
        });

        // Offered only offline with free-spins bonus support. The button fires a start event for 5
        // free spins, which the handler registered in configurePlatform processes.
        if(GameContext.config().isFreeSpinsBonusSupported() && GameContext.user().isOfflineMode()) {
            GameDebug.getInstance().getDebug().addButton("Start FSB", new Handler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    Events.fire(new StartFreeSpinsBonusEvent(5));
                    GameDebug.getInstance().getDebug().hidePanel();
                }
            });
        }
    }

    @Override
    protected void addCheats() {
        // The repeat cheat is added before the base class adds its own cheats.
        addRepeatCheatButton();

        super.addCheats();
    }

    protected void addRepeatCheatButton(){
        new RepeatCheat().init(cheats);
    }

    @Override
    protected void applyCheats(List<String> cheats, boolean run) {
        super.applyCheats(cheats, run);
        // Cheats also go to the round processor, which applies them to the coming rounds.
        roundProcessor.addCheat(cheats);

        // A spin is started only when run is requested and no feature or automatic spinning is
        // already driving rounds.
        if (run && !gameState.isAnyFeature() && !gameState.isAutoSpin()){
            spin();
        }
    }

    @Override
    protected void resume() {
        super.resume();
        // resume ends by calling defrost, so a result that arrived during the pause gets applied.
        defrost();
    }

    @Override
    public void defrost() {
        super.defrost();

        // processSpinResult stores a result but skips applying it while the project is paused.
        // This catches that case, so a paused round still stops its reels.
        if(spinResult != null && !spinResultProcessed){
            processSpinResult(spinResult);
        }
    }

    /**
     * Registers the engine-side handlers, all kept in handlers for later removal.
     */
    protected void configureSlotEngine() {
        super.configureEngine();

        // Every bet change writes the engine state, so a changed bet survives a reload.
        slotEngine.getBet().addListener(new InvalidationListener<Bet>() {
            @Override
            public void invalidated(Bet observable) {
                saveSlotEngineState();
            }
        });

        handlers.add(Events.addHandler(StopAllAnimationsEvent.class, new Handler<StopAllAnimationsEvent>() {
            @Override
            public void handle(StopAllAnimationsEvent event) {
                // Activity state is saved before stopAllAnimations clears the spin result and
                // stops the win animator.
                saveActivityState();
                stopAllAnimations();
            }
        }));

        handlers.add(Events.addHandler(BetMaxEvent.class, new Handler<BetMaxEvent>() {
            @Override
            public void handle(BetMaxEvent event) {
                betMax();
            }
        }));

        handlers.add(Events.addHandler(BetLimitExceededEvent.class, new Handler<BetLimitExceededEvent>() {
            @Override
            public void handle(BetLimitExceededEvent event) {
                // The maximum limit is formatted as money and shown through the platform with no
                // callback. The too-low handler below does the same with the minimum limit.
                messenger.sendInfoMessageRequest(
                        SlotText.format(
                                "limit_exceeded_msg",
                                SlotGame.formatAmount(event.getMaxLimit())), null);
            }
        }));

        handlers.add(Events.addHandler(BetLimitTooLowEvent.class, new Handler<BetLimitTooLowEvent>() {
            @Override
            public void handle(BetLimitTooLowEvent event) {
                messenger.sendInfoMessageRequest(
                        SlotText.format(
                                "limit_is_too_low_msg",
                                SlotGame.formatAmount(event.getMinLimit())), null);
            }
        }));

        handlers.add(Events.addHandler(JackpotEvent.class, new Handler<JackpotEvent>() {
            @Override
            public void handle(JackpotEvent event) {
                // The jackpot is marked won only once, even if the event repeats.
                if(!gameState.isJackpot()){
                    gameState.jackpotWins();
                }
                // While the reels are idle, the feature resources are prepared and
                // playDeferredRound starts the jackpot, provided the state reports a pending
                // feature and a jackpot. While they spin, nothing more happens here.
                if (!ui.getReelsController().isReelsSpinning()){
                    resources.prepareFeature(new Runnable() {
                        @Override
                        public void run() {
                            playDeferredRound();
                        }
                    });
                }
            }
        }));

        handlers.add(Events.addHandler(JackpotEndEvent.class, new Handler<JackpotEndEvent>() {
            @Override
            public void handle(JackpotEndEvent event) {
                // The end event carries the amount won, which stopJackpot credits and displays.
                stopJackpot(event.getWinAmount());
            }
        }));
    }

    protected void configureView() {
        // Reel stops lead to reelsStopped, and the end of the win animation leads to
        // winAnimationFinished, which may chain the next round.
        ui.getReelsController().addEventHandler(ReelsController.ReelsStopEvent.class, createReelsStopHandler());

        winAnimator.setFinishHandler(new Runnable() {
            public void run() {
                winAnimationFinished();
            }
        });

        handlers.add(Events.addHandler(SpinEvent.class, new Handler<SpinEvent>() {
            @Override
            public void handle(SpinEvent event) {
                // Button events pass true, so spin skips ui.autoSpin and may let a finished
                // feature's outro be skipped.
                spin(true);
            }
        }));

        handlers.add(Events.addHandler(StopEvent.class, new Handler<StopEvent>() {
            @Override
            public void handle(StopEvent event) {
                stop();
            }
        }));

        handlers.add(Events.addHandler(StartEvent.class, new Handler<StartEvent>() {
            @Override
            public void handle(StartEvent event) {
                start(true);
            }
        }));

        // Autoplay handlers exist only when the configuration supports autoplay.
        if(SlotGame.config().isAutoplaySupported()){

            handlers.add(Events.addHandler(StartAutoplayEvent.class, new Handler<StartAutoplayEvent>() {
                @Override
                public void handle(StartAutoplayEvent event) {
                    confirmAutoplay(event.getAutoSpins());
                }
            }));

            handlers.add(Events.addHandler(StopAutoplayEvent.class, new Handler<StopAutoplayEvent>() {
                @Override
                public void handle(StopAutoplayEvent event) {
                    stopAutoPlay(false);
                }
            }));
        }

        // Cancel and info handlers for the free-spins bonus exist only when the bonus is
        // supported.
        if (config.isFreeSpinsBonusSupported()){

            handlers.add(Events.addHandler(FSBCancelEvent.class, new Handler<FSBCancelEvent>() {
                @Override
                public void handle(FSBCancelEvent event) {
                    Analytics.log("Free spin", "Close");
                    // Cancelling finishes the bonus only while the bonus mode is active, otherwise
                    // the event is only logged.
                    if (gameState.isFSBonus()) {
                        finishFreeSpinsBonus();
                    }
                }
            }));

            handlers.add(Events.addHandler(FSBInfoEvent.class, new Handler<FSBInfoEvent>() {
                @Override
                public void handle(FSBInfoEvent event) {
                    Analytics.log("Free spin", "Info");
                    // Platform UI elements stay disabled while the info popup is open and are
                    // enabled again when it closes.
                    SlotGame.cp().sendSetUiElementsStateRequest(null, false);
                    view().fsbInfoPopup().show(new Handler<ActionEvent>() {
                        @Override
                        public void handle(ActionEvent event) {
                            SlotGame.cp().sendSetUiElementsStateRequest(null, true);
                        }
                    });
                }
            }));
        }
    }

    @Override
    protected void configurePlatform() {
        // Platform-side handlers are registered here, before the UI helper exists. They touch ui
        // only when an event fires.
        super.configurePlatform();

        if (config.isFreeSpinsBonusSupported()){
            handlers.add(Events.addHandler(StartFreeSpinsBonusEvent.class, new Handler<StartFreeSpinsBonusEvent>() {
                @Override
                public void handle(final StartFreeSpinsBonusEvent event) {
                    // UI elements are disabled while the fsb resources load, then enabled again,
                    // and the bonus starts with the count from the event.
                    messenger.sendSetUiElementsStateRequest(null, false);
                    resources.load("fsb", new Runnable() {
                        @Override
                        public void run() {
                            messenger.sendSetUiElementsStateRequest(null, true);
                            startFreeSpinsBonus(event.getFreeSpinsCount());
                        }
                    });
                }
            }));

            handlers.add(Events.addHandler(UpdateFreeSpinsBonusEvent.class, new Handler<UpdateFreeSpinsBonusEvent>() {
                @Override
                public void handle(UpdateFreeSpinsBonusEvent event) {
                    // Only an existing bonus mode is updated. Controls come back only when no
                    // automatic spin is running and the last spin has finished.
                    FSBonusMode fsbMode = gameState.getFSBonusMode();
                    if(fsbMode != null){
                        fsbMode.setSpinsLeft(event.getFreeSpinsCount());
                        ui.enableUserControls(!gameState.isAutoSpin() && ui.isSpinFinished());
                    }
                }
            }));
        }

        if(SlotGame.config().isAutoplaySupported()){

            handlers.add(Events.addHandler(StopAutoPlayEvent.class, new Handler<StopAutoPlayEvent>() {
                @Override
                public void handle(StopAutoPlayEvent event) {
                    // A platform stop cancels the autoplay mode and reports it. Without an
                    // autoplay mode the event is ignored.
                    ReelsSpinMode mode = gameState.getAutoPlayMode();
                    if (mode != null) {
                        mode.cancel();
                        messenger.autoPlayStopped();
                    }
                }
            }));
        }

        handlers.add(Events.addHandler(ReelsSpinEvent.class, new Handler<ReelsSpinEvent>() {
            @Override
            public void handle(ReelsSpinEvent event) {
                // An interaction event is fired only when the requested state differs from the
                // reels' actual state, for example a spin request while the reels are idle.
                boolean isReelsSpinning = ui.getReelsController().isReelsSpinning();
                if (event.isSpin() != isReelsSpinning) {
                    ui.getReelsController().fireEvent(new ReelsController.ReelsInteractionEvent());
                }
            }
        }));
    }



    @Override
    public void onShow() {
        super.onShow();

        // Checked in priority order: a broken game, then a pending jackpot, then a finished
        // feature waiting for its outro.
        if(userContext.getGameData().isBroken()){
            processBrokenGame();
        }else if(gameState.isJackpot()){
            jackpotStopped();
        }else if (gameState.isFeatureFinished()){
            playDeferredRound();
        }

    }

    /**
     * Rebuilds the screen for a broken game. Active free spins get their own elements, current
     * win, multiplier, counter and reel set.
     */
    protected void restoreBrokenGame() {
        ReelsSpinFeatureMode fsMode = gameState.getFreeSpinsMode();
        if(fsMode != null && fsMode.isActive()){
            playAmbientSound();

            if (view().regularGameElements() != null){
                Widgets.setVisible(false, view().regularGameElements());
            }

            if (view().freeSpinsElements() != null){
                Widgets.setVisible(true, view().freeSpinsElements());
            }

            // A zero feature win shows the empty text instead of a formatted amount.
            view().freeSpinsCurrentWin().setText((fsMode.getFeatureWin() > 0) ?
                    SlotGame.formatAmount(fsMode.getFeatureWin()) : Resources.getText("empty"));

            if (view().freeSpinsMultiplier() != null){
                // Whole multipliers drop the fraction, so 2.0 shows as 2 while 1.5 stays 1.5.
                float mlt = fsMode.getWinMultiplier();
                view().freeSpinsMultiplier().setText(SlotText.format(SlotText.MULTIPLIER,
                        (mlt == (int) mlt) ? String.valueOf((int) mlt) : String.valueOf(mlt)));
            }

            updateFreeSpinsNumber();
            updateReelsSet();
        }
        // Controls stay off. With a feature pending, the reels are put on the engine's stops and
        // the feature symbols animate; during free spins, the next spin starts.
        ui.enableUserControls(false);
        if(gameState.isBeforeFeature()){
            ui.updateButtonsOnReelsStop();
            ui.getReelsController().setReelStops(slotEngine.getDisplay().getReelStops());
            winAnimator.startFeatureSymbolAnimation();
        }else if(gameState.isFreeSpins()){
            spin();
        }
    }

    /**
     * Prepares the UI as for a spin without the checks in spin(), then plays the deferred round
     * once the win panel allows it.
     */
    protected void betMax() {
        ui.updateButtonsOnReelsStart();
        ui.enableUserControls(false);
        ui.getReelsController().playSpinSound();

        Events.fire(new StopAllAnimationsEvent());

        ui.getWinPanel().startDeferredSpin(playDefRoundHandler);
    }

    /**
     * Guarded entry for automatic spins. It does nothing during a bonus, while a feature is
     * pending, or while the reels are still turning.
     */
    protected void spin() {
        if (!gameState.isBonus() && !gameState.isBeforeFeature() && !ui.getReelsController().isReelsSpinning()) {
            spin(false);
        }
    }

    /**
     * buttonClicked false means an automatic spin, so ui.autoSpin runs. Both paths clear
     * animations and disable controls before the win panel starts the round.
     */
    protected void spin(boolean buttonClicked){
        playSpinSound(buttonClicked);

        Events.fire(new StopAllAnimationsEvent());

        ui.enableUserControls(false);
        ui.updateButtonsOnReelsStart();
        if (!buttonClicked){
            ui.autoSpin();
        }

        // The active mode is cast to SlotMode. A click on a finished feature whose outro can be
        // skipped goes through skipOutroHandler, and every other case plays the round normally.
        if (buttonClicked && gameState.isFeatureFinished() && ((SlotMode) gameState.getActiveMode()).getFeature().canSkipOutro()){
            ui.getWinPanel().startDeferredSpin(skipOutroHandler);
        } else {
            ui.getWinPanel().startDeferredSpin(playDefRoundHandler);
        }
    }

    protected void start() {
        start(false);
    }

    /**
     * Starts a pending feature. The server's bonus game is started for a bonus, or for free spins
     * that are not a retrigger of more free spins.
     */
    protected void start(boolean buttonClicked) {
        playStartSound();

        Events.fire(new StopAllAnimationsEvent());

        // More free spins are excluded here, so a retrigger does not start the bonus game again.
        if (gameState.isBeforeBonus() || (gameState.isBeforeFreeSpins() && !gameState.isBeforeMoreFreeSpins())) {
            gameService.startBonusGame(null);
        }

        if(!buttonClicked){
            ui.autoStart();
        }
        ui.getWinPanel().startDeferredSpin(playDefRoundHandler);
    }

    protected void stop() {
        // With the result known, the reels stop on the next frame. Otherwise deferredStop makes
        // prepareNextRound stop them once the result arrives.
        if(spinResult != null){
            Project.runLater(new Runnable() {
                public void run() {
                    stopReels();
                }
            });
        }else{
            deferredStop = true;
        }
    }

    /**
     * Forces the reels onto the result's stops. It acts only while they spin and the regulation
     * allows stopping, and it needs spinResult set.
     */
    protected void stopReels() {
        if (ui.getReelsController().isReelsSpinning() && !regulation.isSpinStopDisabled()) {
            playStopSound();
            ui.getReelsController().stopSpinSound();
            ui.getReelsController().forceStopReels(spinResult.getReelStops());
        }
    }

    /**
     * The confirm handler asks the platform, with the total bet, whether autoplay may start.
     * Approval clears animations and starts autoplay, and a refusal cancels the autoplay UI.
     */
    protected void confirmAutoplay(final int autoSpins){
        Handler<ActionEvent> confirmHandler = new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                messenger.autoPlayStartRequest(slotEngine.getBet().getTotalBet(), new Handler<Boolean>() {
                    @Override
                    public void handle(Boolean allow) {
                        if (allow) {
                            stopAllAnimations();
                            startAutoPlay(autoSpins);
                        }else{
                            ui.cancelAutoplay();
                        }
                    }
                });
            }
        };

        Handler<ActionEvent> cancelHandler = new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                ui.cancelAutoplay();
            }
        };

        // Without the regulation dialog, the confirm handler runs at once with a null event, which
        // it never reads.
        if(regulation.isShowConfirmAutoplayDialog()) {
            ui.getConfirmPopup().show(Resources.getText(SlotText.AUTOPLAY_CONFIRM), confirmHandler, cancelHandler);
        }else{
            confirmHandler.handle(null);
        }
    }

    /**
     * Pushes and starts an autoplay mode holding the requested spin count and logs preference 1
     * (autoplayStopped logs 0). The first automatic round begins when the UI's autoplay transition
     * ends.
     */
    protected void startAutoPlay(int autoSpins) {
        SlotSound.AutoplayStart.stopPool();
        SlotSound.AutoplayStart.play();

        ReelsSpinMode mode = new ReelsSpinMode();
        mode.setFeature(SlotGame.config().getFeatures().get(GameState.AUTOPLAY));
        mode.setSpinsLeft(autoSpins);
        gameState.addMode(mode);
        gameState.startCurrentMode();
        baseGameService.logUserPreferences(null, 1);
        ui.enableUserControls(false);
        ui.startAutoplay(new Runnable() {
            public void run() {
                stopAllAnimations();
                ui.getWinPanel().startDeferredSpin(playDefRoundHandler);
            }
        });

    }

    /**
     * Reached from showOutroScreen when the finished active mode is autoplay. The state and
     * platform updates wait for the UI's finish animation.
     */
    protected void finishAutoPlay() {
        ui.finishAutoplay(new Runnable() {
            public void run() {
                gameState.stopAutoPlay();
                autoplayStopped(false);
                messenger.autoPlayStopped();
                messenger.animationFinished();
            }
        });
    }

    protected void stopAutoPlay(final boolean immediately){
        // The state stops at once, so checks such as isAutoPlay become false before the UI
        // transition ends. The stop sound plays only when not immediate.
        gameState.stopAutoPlay();

        if(!immediately){
            SlotSound.AutoplayStop.play();
        }
        ui.stopAutoplay(immediately, new Runnable() {
            public void run() {
                autoplayStopped(immediately);
                messenger.autoPlayStopped();
            }
        });

    }

    /**
     * Logs preference 0. For a non-immediate stop after a finished spin, the buttons are reset,
     * and controls plus the press-spin message return only if no other automatic spinning is
     * active.
     */
    protected void autoplayStopped(boolean immediately){
        baseGameService.logUserPreferences(null, 0);

        if(!immediately && ui.isSpinFinished()){
            ui.updateButtonsOnReelsStop();
            if(!gameState.isAutoSpin()){
                ui.enableUserControls(true);
                ui.getMessages().setMessage(IInfoArea.Message.PRESS_SPIN.key());
            }
        }

    }

    /**
     * Returns whether a round was requested. If the round processor refuses play, the reels' sound
     * and direction are reset, and either autoplay stops or the controls come back.
     */
    protected boolean startSpin(){
        boolean started = false;

        if (!roundProcessor.isCanPlay()) {
            ui.getReelsController().stopSpinSound();
            ui.getReelsController().resetSpinDirection();
            ui.updateButtonsOnReelsStop();
            if (gameState.isAutoPlay()) {
                stopAutoPlay(false);
                ui.updateMessage();
            } else {
                ui.enableUserControls(true);
            }
        } else {
            // The state updates before the free-spins counter is refreshed, so the counter shows
            // the state after the update.
            gameState.update();

            if (gameState.isFreeSpins()) {
                updateFreeSpinsNumber();
            }

            // The UI is blocked for the configured awaiting delay and the platform is told the
            // game is busy. processSpinResult or cancelSpin releases the block.
            GameContext.blockUI(config.getAwaitingServerDelay());
            messenger.sendGameBusyRequest(true);

            ui.getReelsController().startReels(getReelsConfig());
            ui.updateMessage();
            ui.spinStarted();

            // The reels are already turning when the round is requested. The answer arrives
            // through spinResultCallback, and SpinStarted fires after the request.
            roundProcessor.playRound(spinResultCallback);

            Events.fire(new SpinStarted());

            started = true;
        }

        return started;
    }

    protected void reelsStopped() {
        // The max-win check comes first, and a true answer stops a running autoplay. spinFinished
        // runs in both cases.
        SlotGame.winProcessor().processMaxWin(new Handler<Boolean>() {
            @Override
            public void handle(Boolean event) {
                if (event && gameState.getAutoPlayMode() != null) {
                    stopAutoPlay(false);
                }
                spinFinished();
            }
        });
    }

    /**
     * Needs spinResult set, since the result's stops are logged and read below. The activity state
     * is saved first.
     */
    protected void spinFinished() {
        saveActivityState();

        Logger.info("[SlotMainScene] Reel stops: " + spinResult.getReelStops().toString());

        // With a feature pending, endless autoplay is cancelled. Otherwise, without automatic
        // spins, controls return, with the press-spin message only for win range 0 outside the
        // bonus.
        if (gameState.isBeforeFeature()) {
            ReelsSpinMode autoplay = gameState.getAutoPlayMode();
            if (autoplay != null && autoplay.isEndless()) {
                autoplay.cancel();
            }
        } else if (!gameState.isAutoSpin()) {
            ui.enableUserControls(true);
            if (spinResult.getWinRange() == 0 && !gameState.isFSBonus()) {
                ui.getMessages().setMessage(IInfoArea.Message.PRESS_SPIN.key());
            }
        }

        ui.updateButtonsOnReelsStop();

        // The win animation starts only after the UI's spin-finished step and the on-reels feature
        // resources are ready. The event and the platform message below are sent without waiting
        // for them.
        ui.spinFinised(new Runnable() {
            @Override
            public void run() {
                resources.prepareOnReelsFeature(new Runnable() {
                    @Override
                    public void run() {
                        winAnimator.start();
                    }
                });
            }
        });

        Events.fire(new SpinFinished(spinResult));

        messenger.sendSpinResult(spinResult);
    }

    protected void cancelSpin(){
        // Acts only while the reels spin. It releases the UI block, clears the busy flag and
        // returns the reels to the display's current stops, not to a result.
        if(ui.getReelsController().isReelsSpinning()){
            Audio.stopPool("sfx");
            GameContext.releaseUI();
            messenger.sendGameBusyRequest(false);
            messenger.animationFinished();

            ui.spinCanceled();
            ui.getReelsController().cancelReels(slotEngine.getDisplay().getReelStops());

            // Autoplay stops immediately, without sound. Controls return only if nothing else
            // spins automatically.
            if(gameState.isAutoPlay()){
                stopAutoPlay(true);
            }
            if(!gameState.isAutoSpin()){
                ui.enableUserControls(true);
            }
            ui.updateButtonsOnReelsStop();
            ui.getMessages().setMessage(IInfoArea.Message.PRESS_SPIN.key());

            // The cancelled bonus spin is given back before the bonus ends, so 3 spins left are
            // reported to the platform as 4.
            if(gameState.isFSBonus()){
                gameState.getFSBonusMode().setSpinsLeft(gameState.getFSBonusMode().getSpinsLeft() + 1);
                finishFreeSpinsBonus();
            }
        }
    }

    /**
     * Chains the next step after the win animation: auto start of a pending feature, or the next
     * automatic spin.
     */
    protected void winAnimationFinished() {
        if (gameState.isBeforeFeature()) {
            if (gameState.isAutoStart()) {
                start();
            }
        } else if (gameState.isAutoSpin()) {
            spin();
        }
    }

    protected void processSpinResult(ISpinResult spinResult) {
        // The result is stored and the UI released even while paused. Only an unpaused project
        // applies it at once and marks it processed, and defrost handles the rest.
        this.spinResult = spinResult;
        GameContext.releaseUI();
        if (!Project.isPaused()) {
            spinResultProcessed = true;
            prepareNextRound();
        }
    }

    /**
     * The win animation and win value are prepared before the reels get their target stops, and
     * the engine is saved after that. A deferred stop is honoured last, when spinResult is set.
     */
    protected void prepareNextRound(){
        prepareWinAnimation();
        updateWinValue(spinResult.getTotalWin());
        ui.setSpinResult(spinResult);
        ui.getWinPanel().setLastSpinResult(spinResult);

        ui.getReelsController().stopReels(spinResult.getReelStops());
        saveSlotEngineState();

        if (deferredStop) {
            deferredStop = false;
            stopReels();
        }
    }

    protected void updateWinValue(long totalWin){
        // Passes the amount to the game state, which may count it for the round or the active
        // feature.
        gameState.processWin(totalWin);
    }

    /**
     * Must run before the reels stop: anticipation uses the reels' stop order, the reel-stop
     * sounds depend on that anticipation, and the animator prepares its wins from the result.
     */
    protected void prepareWinAnimation() {
        anticipation.setReelsStopOrder(ui.getReelsController().getReelsStopOrder());
        anticipation.calculate(slotEngine.getDisplay(), slotEngine.getBet());
        soundResolver.calcReelStopSounds(slotEngine.getDisplay(), anticipation);
        winAnimator.prepare(spinResult);
    }

    /**
     * Picks the next step. A pending feature gets resources and then the jackpot or its intro, a
     * finished feature gets its outro, and anything else starts a new spin.
     */
    protected void playDeferredRound() {
        if (gameState.isBeforeFeature()) {
            resources.prepareFeature(new Runnable() {
                public void run() {
                    if(gameState.isJackpot()){
                        startJackpot();
                    } else {
                        showIntroScreen();
                    }
                }
            });
        } else if (gameState.isFeatureFinished()) {
            showOutroScreen();
        } else {
            startSpin();
        }
    }

    protected void startJackpot() {
        // Endless autoplay is cancelled when a jackpot starts. Without a controller nothing else
        // happens.
        ReelsSpinMode autoplay = gameState.getAutoPlayMode();
        if (autoplay != null && autoplay.isEndless()) {
            autoplay.cancel();
        }
        if (jackpotController != null) {
            messenger.sendSetUiElementsStateRequest(false, null);
            messenger.sendGameBusyRequest(true);
            jackpotController.showJackpotBonusRound();
        }
    }

    /**
     * Reports and credits the jackpot, then adds it to the displayed win.
     */
    protected void stopJackpot(long jackpotWin) {
        messenger.jackpotWon(jackpotWin);

        userContext.getBalance().add(jackpotWin);

        // Adding to an existing result requires it to be a SpinResult, so a 500 win plus a 2000
        // jackpot shows 2500.
        if (spinResult != null) {
            // spin result already received: add the jackpot win to it
            ((SpinResult) spinResult).setTotalWin(spinResult.getTotalWin() + jackpotWin);
            ui.getWinPanel().setLastSpinResult(spinResult);
        } else {
            // no spin result yet: show the jackpot win on its own
            showWinPanelAfterFeature(jackpotWin);
        }

        // The wrap-up runs only if this scene is showing. Otherwise onShow finds the jackpot state
        // and calls jackpotStopped.
        if (Stage.getCurrentScene() == this) {
            jackpotStopped();
        }

        if (jackpotController != null) {
            jackpotController.hideJackpotBonusRound();
        }

        // The jackpot amount is passed to the game state last, after the UI has shown it.
        updateWinValue(jackpotWin);
    }

    protected void jackpotStopped() {
        // The state leaves jackpot mode before any UI is enabled again.
        gameState.stopJackpot();

        messenger.sendSetUiElementsStateRequest(true, null);
        if (ui.isSpinFinished()) {
            // The busy flag is cleared here only when the balance is not updated after the tickup,
            // and only if the server is not GTS or the round is finished.
            if ((!SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup()
                    && (GameContext.config().getServerType() != GameConfiguration.ServerType.GTS
                    || gameState.isRoundFinished()))){
                messenger.sendGameBusyRequest(false);
            }
            ui.enableUserControls(!gameState.isAutoSpin());
            ui.updateButtonsOnReelsStop();
            Events.fire(new FeatureFinished());
        }
    }

    /**
     * The mode is captured before the intro. The callback first starts the mode and then continues
     * according to its feature.
     */
    protected void showIntroScreen() {
        final SlotMode mode = ((SlotMode) gameState.getCurrentMode());
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                startFeature(mode);
                featureStarted(mode);
            }
        };

        // A retrigger of more free spins is checked before first free spins, and every other mode
        // gets the custom intro hook.
        if (gameState.isBeforeMoreFreeSpins()) {
            showMoreSpinsIntro(callback);
        } else if (gameState.isBeforeFreeSpins()) {
            showFreeSpinsIntro(callback);
        } else {
            showCustomIntro(mode, callback);
        }
    }

    protected void showCustomIntro(SlotMode mode, Runnable callback) {
        // by default there is no custom intro
        callback.run();
    }

    /**
     * Starting the mode may change the reel group, so reel-spin modes reload their strips and
     * button state.
     */
    protected void startFeature(SlotMode mode) {
        gameState.startCurrentMode();
        if (mode instanceof ReelsSpinMode) {
            updateReelsSet();
            ui.updateButtonsOnReelsStart();
        }
    }

    protected void featureStarted(SlotMode mode) {
        if (mode instanceof ReelsSpinMode) {
            // Features that spin automatically go straight to the next round, and the others hand
            // control to the player.
            if (((ReelsSpinMode)mode).getFeature().isAutoSpin()) {
                playDeferredRound();
            } else {
                ui.enableUserControls(true);
                ui.updateButtonsOnReelsStop();

            }
        }
    }

    protected void showOutroScreen() {
        // The last free-spins-bonus round finishes the bonus instead of showing an outro.
        if (gameState.isLastFSBonus()) {
            finishFreeSpinsBonus();
        } else {
            final SlotMode mode = (SlotMode) gameState.getActiveMode();
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    stopFeature(mode);
                    featureFinished(mode);
                }
            };

            // Free spins get their outro and other features the custom hook. Autoplay calls
            // finishAutoPlay and never runs the callback, so stopFeature and featureFinished are
            // skipped for it.
            if (mode.getName().equals("free-spins")) {
                showFreeSpinsOutro(mode, callback);
            } else if (mode.getName().equals(GameState.AUTOPLAY)) {
                finishAutoPlay();
            } else {
                showCustomOutro(mode, callback);
            }
        }
    }

    protected void showCustomOutro(SlotMode mode, Runnable callback) {
        callback.run();
    }

    protected void stopFeature(SlotMode mode) {
        // The mode is stopped by name, and the reels go back to the right strips or trigger stops.
        gameState.stopMode(mode.getName());
        restoreReels(mode);

        // Only bonus modes pass their feature win to the game state here.
        if(mode instanceof BonusMode){
            updateWinValue(((IFeatureMode) mode).getFeatureWin());
        }

        ui.updateButtonsOnReelsStop();
        if (!gameState.isAutoSpin()) {

            ui.enableUserControls(true);

        }

        // The saved bet comes back only when no feature is pending or active, so a feature's own
        // bet lasts until every feature has finished.
        if (!gameState.isBeforeFeature() && !gameState.isAnyFeature()) {
            slotEngine.restoreBet();
        }

    }

    protected void featureFinished(SlotMode mode) {
        // Feature modes show a total win only if the feature asks for it. With the flags set, a
        // feature win of 300 plus a game win of 50 shows 350, and any other case shows 0.
        if (mode instanceof IFeatureMode) {
            long win = 0;
            IFeatureMode featureMode = (IFeatureMode) mode;
            if(mode.getFeature().isShowTotalWin()){
                win = featureMode.getFeatureWin();
                if(mode.getFeature().isIncludeGameWin()) {
                    win += featureMode.getGameWin();
                }
            }
            showWinPanelAfterFeature(win);
        } else {
            continuePlaying();
        }
    }

    /**
     * Tells the platform animations are done, then animates feature symbols for a pending feature
     * or continues automatic spinning.
     */
    protected void continuePlaying (){
        messenger.animationFinished();
        if (gameState.isBeforeFeature()) {
            winAnimator.startFeatureSymbolAnimation();
        } else if (gameState.isAutoSpin()) {
            spin();
        }
    }

    protected void showWinPanelAfterFeature(final long winAmount) {
        showWinPanelAfterFeature(winAmount, new Runnable() {
            @Override
            public void run() {
                continuePlaying();
            }
        });
    }

    protected void showWinPanelAfterFeature(final long winAmount, final Runnable callback) {
        // The UI and listeners are always told the feature finished. The panel, busy flag and
        // callback are handled only while the reels are idle, and otherwise the callback never
        // runs.
        ui.featureFinished(winAmount);
        Events.fire(new FeatureFinished());

        if (!ui.getReelsController().isReelsSpinning()) {
            // With the balance updated after the tickup, busy is cleared here only for a zero win.
            // Otherwise it is cleared only on a GTS server with the round finished.
            if ((SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup()
                    ? winAmount == 0
                    : GameContext.config().getServerType() == GameConfiguration.ServerType.GTS
                    && gameState.isRoundFinished())) {

                SlotGame.cp().sendGameBusyRequest(false);
            }

            if (winAmount > 0) {
                int winRange = slotEngine.getWinRange(winAmount);
                Sound sound = soundResolver.getWinSound(winRange);
                // The panel gets a new result built from the engine and the amount with an empty
                // list, and the callback runs when the panel closes.
                ui.getWinPanel().setLastSpinResult(new SpinResult(slotEngine, winAmount, Collections.emptyList()));
                ui.getWinPanel().show(sound, callback);
                if (SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup() &&
                        (GameContext.config().getServerType() != GameConfiguration.ServerType.GTS
                                || gameState.isRoundFinished())) {

                    // For a positive win, busy is cleared when the tickup ends, in the cases the
                    // immediate check above left out.
                    ui.getWinPanel().addTickupHandler(new AnimationHandler() {
                        @Override
                        public void onEnd() {
                            SlotGame.cp().sendGameBusyRequest(false);
                        }
                    });
                }
            } else {
                // A zero win skips the panel and continues at once.
                callback.run();
            }
        }
    }

    protected void restoreReels(SlotMode mode) {
        // The reel group and spin direction are reset for the state after the mode ends.
        updateReelsSet();
        ui.getReelsController().resetSpinDirection();
        if (mode instanceof ReelsSpinFeatureMode) {
            ReelsSpinFeatureMode featureMode = (ReelsSpinFeatureMode) mode;
            // The trigger stops come back only if they were recorded and either the feature
            // restores reels or another feature is pending. Controller and display are both
            // updated, so they agree.
            if (featureMode.getTriggerReels() != null
                    && (featureMode.getFeature().isRestoreReels() || gameState.isBeforeFeature())) {
                ui.getReelsController().applyReelsSequence();
                ui.getReelsController().setReelStops(featureMode.getTriggerReels());
                slotEngine.getDisplay().update(featureMode.getTriggerReels());
            }
        }
    }

    protected void showFreeSpinsIntro(final Runnable callback) {
        // The ambient loop starts when the intro sound completes.
        playIntroSound(new SoundHandler<Sound>() {
            @Override
            public void onComplete(Sound caller) {
                playAmbientSound();
            }
        });

        if (view().regularGameElements() != null) {
            Widgets.setVisible(false, view().regularGameElements());
        }

        // Free-spins elements appear only after the intro closes, and then the callback starts the
        // mode. The labels below are filled while the intro is still showing.
        view().freeSpinsIntro().show(new Runnable() {
            @Override
            public void run() {
                playContinueSound();
                Widgets.setVisible(true, view().freeSpinsElements());
                callback.run();
            }
        });

        view().freeSpinsCurrentWin().setText(Resources.getText("empty"));
        if(view().freeSpinsMultiplier() != null) {
            // Uses the same multiplier formatting as restoreBrokenGame: 3.0 shows 3.
            float mlt = gameState.getFreeSpinsMode().getWinMultiplier();
            view().freeSpinsMultiplier().setText(SlotText.format(SlotText.MULTIPLIER,
                    (mlt == (int) mlt) ? String.valueOf((int) mlt) : String.valueOf(mlt)));
        }
        updateFreeSpinsNumber();
    }

    protected void showMoreSpinsIntro(final Runnable callback) {
        // A retrigger keeps the free-spins elements on screen, and only the ambient sound, the
        // intro and the counter are refreshed.
        playAmbientSound();
        view().moreFreeSpinsIntro().show(callback);
        updateFreeSpinsNumber();
    }

    protected void showFreeSpinsOutro(SlotMode mode, final Runnable callback) {
        // Assumes a mode named free-spins is a FreeSpinsMode, because the cast would throw
        // otherwise.
        final ReelsSpinFeatureMode fsMode = (FreeSpinsMode) mode;
        stopAmbientSound();
        playOutroSound();

        if (view().freeSpinsElements() != null) {
            Widgets.setVisible(false, view().freeSpinsElements());
        }

        // The game win is shown only if the feature includes it, otherwise 0 is passed. Regular
        // elements return after the outro closes, before the callback.
        view().freeSpinsOutro().show(
                fsMode.getFeature().isIncludeGameWin() ? fsMode.getGameWin() : 0,
                fsMode.getFeatureWin(), new Runnable() {
                    @Override
                    public void run() {
                        stopOutroSound();
                        playContinueSound();
                        if (view().regularGameElements() != null) {
                            Widgets.setVisible(true, view().regularGameElements());
                        }
                        callback.run();
                    }
                }
        );
    }

    protected void skipOutro(SlotMode mode) {
        // Only autoplay has a skippable outro here, and it is stopped immediately without sound.
        if (mode.getName().equals(GameState.AUTOPLAY)) {
            stopAutoPlay(true);
        }
    }

    protected void startFreeSpinsBonus(final int freeSpinsCount) {
        // Ignored while any automatic spinning or feature is active. Reels and platform UI stay
        // disabled until the server's bet answer arrives.
        if (!gameState.isAutoSpin() && !gameState.isAnyFeature()) {
            messenger.sendSetUiElementsStateRequest(null, false);
            ui.getReelsController().setDisabled(true);
            applyFreeSpinsBet(new Callback<Bet>() {
                @Override
                public void onSuccess(final Bet freeSpinsBet) {
                    // On success, a bonus mode with the requested spin count is pushed and
                    // started. The current bet is saved and replaced by the bonus bet only after
                    // the UI's start transition.
                    ReelsSpinMode mode = new FSBonusMode();
                    mode.setFeature(config.getFeatures().get("fsb"));
                    mode.setSpinsLeft(freeSpinsCount);
                    gameState.addMode(mode);
                    gameState.startCurrentMode();

                    ui.startFreeSpinBonus(new Runnable() {
                        @Override
                        public void run() {
                            slotEngine.saveBet();
                            slotEngine.setBet(freeSpinsBet);
                            ui.getReelsController().setDisabled(false);
                            messenger.sendStartFSBRequest(true);
                            messenger.sendSetUiElementsStateRequest(null, true);
                            ui.enableUserControls(true);
                        }
                    });
                }

                @Override
                public void onFailure(Throwable cause) {
                    Logger.error("[SlotMainScene] Cannot apply FSB bet: " + cause.getMessage());
                    ui.getReelsController().setDisabled(false);
                    messenger.sendStartFSBRequest(false);
                    messenger.sendSetUiElementsStateRequest(null, true);
                }
            });
        }
    }

    protected void finishFreeSpinsBonus() {
        // Spins left are read before the mode is stopped, because that count is reported to the
        // platform after the UI transition.
        final int remainingRoundCount = gameState.getFSBonusMode().getSpinsLeft();
        gameState.stopFSBonus();

        ui.enableUserControls(true);
        ui.getReelsController().setDisabled(true);

        // The saved bet is restored and animations cleared before the UI's stop transition, while
        // reels and platform UI stay disabled.
        slotEngine.restoreBet();
        Events.fire(new StopAllAnimationsEvent());

        messenger.sendSetUiElementsStateRequest(null, false);

        ui.stopFreeSpinBonus(new Runnable() {
            @Override
            public void run() {
                messenger.sendStopFSBRequest(remainingRoundCount);
                messenger.sendSetUiElementsStateRequest(null, true);
                ui.updateButtonsOnReelsStop();
                ui.getReelsController().setDisabled(false);
            }
        });
    }

    protected void applyFreeSpinsBet(final Callback<Bet> callback) {

        // Two handlers are registered before the request is sent. Each clears the other's
        // handlers, so only one response reaches the callback.
        Network.getManager().registerEventHandler(new IDisposableEventHandler<FreeSpinsBonusCoinsizeErrorResponse>() {
            @Override
            public void onEvent(FreeSpinsBonusCoinsizeErrorResponse responseMessage) {
                Logger.error("[FreeSpinsBonusCoinsizeErrorResponse] "
                        + responseMessage.getData().getCommandCode() + ", message: " + responseMessage.getData().getMessage());
                Network.getManager().clearMessageHandlers(FreeSpinsBonusCoinsizeResponse.class);
                callback.onFailure(new Exception(responseMessage.getData().getMessage()));
            }
        }, FreeSpinsBonusCoinsizeErrorResponse.class);

        Network.getManager().registerEventHandler(new IDisposableEventHandler<FreeSpinsBonusCoinsizeResponse>() {
            @Override
            public void onEvent(FreeSpinsBonusCoinsizeResponse responseMessage) {
                Network.getManager().clearMessageHandlers(FreeSpinsBonusCoinsizeErrorResponse.class);

                // The default bet comes from the configuration, with lines counted from the
                // paylines in the PAYLINES pattern and taken from the selected lines otherwise.
                int coinSize = config.getCoinSize();
                int coinPerLine = config.getCoinsPerLine();;
                int lines;
                if(config.getMathPattern() == SlotGameConfiguration.MathPattern.PAYLINES){
                    lines = config.getPaylines().size();
                }else{
                    lines = config.getSelectedLines();
                }
                float totalBetMultiplier = config.getTotalBetMultiplier();

                // A non-empty server list overrides coin size (first entry) and coins per line
                // (second entry), so entries 5 and 2 give coin size 5 and 2 coins per line. A
                // non-numeric or single-entry list fails the callback.
                if(responseMessage.getData() != null && !responseMessage.getData().getFsbCoinsize().isEmpty()){
                    try{
                        coinSize = Integer.parseInt(responseMessage.getData().getFsbCoinsize().get(0));
                        coinPerLine = Integer.parseInt(responseMessage.getData().getFsbCoinsize().get(1));
                    }catch (Throwable e){
                        callback.onFailure(new Exception("Incorrect data received from server"));
                        return;
                    }
                }

                callback.onSuccess(new Bet(coinSize, coinPerLine, lines,totalBetMultiplier));
            }
        }, FreeSpinsBonusCoinsizeResponse.class);

        // Sent last, after both handlers are registered.
        baseGameService.freeSpinsBonusCoinsize();
    }

    protected void updateReelsSet(){
        // The reel group comes from the current game state.
        updateReelsSet(gameState.getReelsSet());
    }

    protected void updateReelsSet(String reelsGroup) {
        // A null group or the group already loaded does nothing. A new group loads its strips into
        // both the reels controller and the display.
        if(reelsGroup != null && !reelsGroup.equals(currentReelsSet)) {
            currentReelsSet = reelsGroup;
            List<Reel> reels = config.getReels().get(reelsGroup);
            ui.getReelsController().setupReelsSequence(reels);
            slotEngine.getDisplay().setReels(reels);
        }
    }

    /**
     * Priority: a custom debug configuration, then the global turbo entry, then the state's turbo
     * entry keyed as id, a dot and the TURBO constant, then the state's own entry.
     */
    protected ReelsRotationConfig getReelsConfig() {
        ReelsRotationConfig reelsConfig;

        if(debugConfig != null && debugConfig.useCustomReelsConfig()){
            reelsConfig = debugConfig.getReelsConfig();
        }else{
            Map<String, ReelsRotationConfig> configs = SlotGame.config().getReelsRotationConfigurations();

            // check global turbo mode
            if(SlotGame.settings().isTurbo()){
                // A missing turbo entry falls through to the mode-specific lookups instead of
                // returning null.
                reelsConfig = configs.get(ReelsRotationConfig.ReelConfig.TURBO.toString());
                if(reelsConfig != null){
                    return reelsConfig;
                }
            }

            // check specific mode
            String id = gameState.getReelsConfig();

            // check specific turbo mode
            if(id != null && SlotGame.settings().isTurbo()){
                reelsConfig = configs.get(id + "." + ReelsRotationConfig.ReelConfig.TURBO);
                if(reelsConfig != null){
                    return reelsConfig;
                }
            }

            // return default config
            reelsConfig = configs.get(id);
        }

        return reelsConfig;
    }

    public void stopAllAnimations() {
        // Clears the round state, so a later stop request is deferred and defrost does not replay
        // an old result.
        spinResult = null;
        ui.setSpinResult(null);
        spinResultProcessed = false;
        winAnimator.stop();
        // During free spins with a positive feature win, the current-win label is refreshed after
        // the animation stops.
        if (gameState.isFreeSpins() && gameState.getFreeSpinsMode().getFeatureWin() > 0) {
            updateFreeSpinsCurrentWin();
        }
    }

    protected void updateFreeSpinsCurrentWin() {
        view().freeSpinsCurrentWin().setText(SlotGame.formatAmount(gameState.getFreeSpinsMode().getFeatureWin()));

    }

    protected void updateFreeSpinsNumber() {
        view().freeSpinsLeft().setText(String.valueOf(gameState.getFreeSpinsMode().getSpinsLeft()));
    }

    /**
     * Override points: subclasses can replace the reels-stop handler, UI helper, jackpot
     * controller, win animator data and animator, and the default jackpot factory returns null.
     */
    protected Handler<ReelsController.ReelsStopEvent> createReelsStopHandler() {
        return new Handler<ReelsController.ReelsStopEvent>() {
            public void handle(ReelsController.ReelsStopEvent event) {
                reelsStopped();
            }
        };
    }

    protected IUserInterface createUIHelper() {
        return new DefaultUI();
    }

    protected IJackpotController createJackpotController(){
        return null;
    }

    protected IWinAnimatorData createWinAnimatorData(){
        return new WinAnimatorData(ui);
    };

    protected AbstractWinAnimator createWinAnimator(IWinAnimatorData winAnimatorData){
        return new WinAnimator(winAnimatorData);
    }

    @Override
    protected ResourcesHelper createResourcesHelper() {
        return new ResourcesHelper();
    }

    public void showPayTable() {
        // Shown as a scene with platform UI elements disabled, or else as an HTML frame resolved
        // from the configured paytable address.
        if (GameContext.config().isShowPaytableAsScene()) {
            messenger.sendSetUiElementsStateRequest(false, false);
            AbstractPaytableScene<? extends BasePayTableView> paytableScene = Scenes.getInstance(getPaytableSceneClass());
            paytableScene.setMainScene(this);
            ScenesHelper.showWithProgressEvent(paytableScene);
        } else {
            String paytableUrl = Resources.resolve(GameContext.config().getPaytableUrl(), Resources.Dir.HTML, true);
            showFrame(paytableUrl, getPaytableParams(), PlatformMSGValues.SceneNames.Paytable.id());
        }
    }

    protected Class<? extends AbstractPaytableScene<? extends BasePayTableView>> getPaytableSceneClass(){
        return PaytableScene.class;
    }

    protected String getPaytableParams(){
        // The parameters put the stage height between semicolons, so a height of 720 gives ;720;.
        return ";" + Stage.height() + ";";
    }

    /**
     * The default ignores buttonClicked, and the sound is skipped during automatic spinning.
     */
    protected void playSpinSound(boolean buttonClicked){
        playSpinSound();
    }

    protected void playSpinSound(){
        if (!gameState.isAutoSpin()) {
            SlotSound.SpinButton.play();
        }
    }

    protected void playStartSound(){
        SlotSound.StartButton.play();
    }

    protected void playStopSound(){
        // No manual-stop sound is played during free spins.
        if (!gameState.isFreeSpins()) {
            SlotSound.ManualStop.play();
        }
    }

    protected void playContinueSound(){
        playContinueSound(null);
    }

    protected void playContinueSound(SoundHandler<Sound> handler){
        SlotSound.ContinueButton.play(handler);
    }

    protected void playIntroSound(SoundHandler<Sound> handler){
        SlotSound.Intro.stopPool();
        SlotSound.Intro.play(handler);
    }

    /**
     * The sfx pool is muted while the ambient loop plays, and stopAmbientSound unmutes it. Both
     * first check that the pool exists.
     */
    protected void playAmbientSound(){
        SlotSound.Ambient.stopPool();
        if (Audio.getPool("sfx") != null) {
            Audio.mutePool("sfx", true);
        }
        SlotSound.Ambient.loop();
    }

    protected void stopAmbientSound(){
        SlotSound.Ambient.stop();
        if (Audio.getPool("sfx") != null) {
            Audio.mutePool("sfx", false);
        }
    }

    protected void playOutroSound(){
        SlotSound.Outro.stopPool();
        SlotSound.Outro.play();
    }

    protected void stopOutroSound(){
        SlotSound.Outro.stop();
    }

    public void saveActivityState(){
        // Skipped offline and before the UI serializer is set, so nothing is written until init
        // has reached that point.
        if(uiSerializer != null && !userContext.isOfflineMode()){
            saveItem(KEY_MAIN_ACTIVITY, uiSerializer.write());
        }
    }

    public void restoreActivityState(){
        if(uiSerializer != null && !userContext.isOfflineMode()){
            String serialized = getItem(KEY_MAIN_ACTIVITY);
            if(serialized != null){
                uiSerializer.parse(serialized);
            }
        }
    }

    public void saveSlotEngineState(){
        // Not saved during a free-spins bonus, so the temporary bonus bet is never stored as the
        // player's bet.
        if(!userContext.isOfflineMode() && gameState.getFSBonusMode() == null){
            saveItem(KEY_SLOT_ENGINE, seSerializer.write());
        }
    }

    public void restoreSlotEngineState(){
        // Restored only online, and only when a saved value exists.
        if(!userContext.isOfflineMode()){
            String serialized = getItem(KEY_SLOT_ENGINE);
            if(serialized != null){
                seSerializer.parse(serialized);
            }
        }
    }

    @Override
    public void applyLayout() {
        super.applyLayout();
        // ui can still be null when layout runs before init has created it.
        if(ui != null) {
            ui.layout();
        }
    }
}
