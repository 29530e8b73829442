/*
 * Boots a slot game step by step from the host's loaded project config. It registers features,
 * modes and calculators by name, then puts the configuration, an empty GameState, settings, user,
 * regulations and platform messenger into GameContext. It wires the network manager to an offline
 * server built from the config and logs in. Only after a successful login are the round processors
 * and engine created, an unfinished round restored and the main scene shown.
 */
package com.bralevo.ngm.games.common4.slot.project;

import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.model.Regulations;
import com.bralevo.ngm.games.common4.core.model.user.GameData;
import com.bralevo.ngm.games.common4.core.net.NetworkManager;
import com.bralevo.ngm.games.common4.core.net.OfflineServer;
import com.bralevo.ngm.games.common4.slot.audio.SoundResolver;
import com.bralevo.ngm.games.common4.slot.model.RoundProcessor;
import com.bralevo.ngm.games.common4.slot.model.RoundWinProcessor;
import com.bralevo.ngm.games.common4.slot.model.SlotSettings;
import com.bralevo.ngm.games.common4.slot.model.common.Anticipation;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.config.WavesFeature;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngineProducer;
import com.bralevo.ngm.games.common4.slot.model.engine.math.PaylineWinCalculator;
import com.bralevo.ngm.games.common4.slot.model.engine.math.ScatterWinCalculator;
import com.bralevo.ngm.games.common4.slot.model.state.FreeSpinsMode;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.WavesMode;
import com.bralevo.ngm.games.common4.slot.net.SlotCasinoLoginHelper;
import com.bralevo.ngm.games.common4.slot.net.SlotCasinoOfflineConfigurator;
import com.bralevo.ngm.games.common4.slot.net.restore.CasinoSlotEngineOriginator;
import com.bralevo.ngm.games.common4.slot.platform.SlotPlatformMessenger;
import com.bralevo.ngm.games.common4.slot.platform.requests.ReelsSpinAction;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.log.Logger;

/**
 * Starts a slot game from the project config the host has loaded: registers the project's types,
 * fills the game context, logs in through the offline server and shows the main scene.
 */
public class SlotGameLoader {

    /**
     * Registers the project's features, the modes of the features that a spin can trigger (by
     * feature name) and the win calculators.
     */
    public static void registerTypes() {
        // Runs first, so the registrations below are made on the providers as Features.reset
        // leaves them.
        Features.reset();
        Features.getFeatureProvider().register("reels-spin", ReelsSpinFeature.class);
        Features.getFeatureProvider().register("waves", WavesFeature.class);
        Features.getModeProvider().register("free-spins", FreeSpinsMode.class);
        // "re-spin" has no class of its own and uses the plain reel-spin feature mode. No mode is
        // registered for "regular", because GameState builds that one itself as a ReelsSpinMode.
        Features.getModeProvider().register("re-spin", ReelsSpinFeatureMode.class);
        Features.getModeProvider().register("waves", WavesMode.class);
        // These names are the calculator types that the configuration refers to.
        Features.getCalculatorProvider().register("paylines", PaylineWinCalculator.class);
        Features.getCalculatorProvider().register("scatter", ScatterWinCalculator.class);
    }

    /**
     * The login answers arrive on later frames, so the scene is shown once the host has advanced
     * the clock.
     *
     * @param page the messenger to the page that embeds the game
     * @param sceneClass the main scene to show
     */
    public static void start(IRemoteMessenger<String> page, final Class<? extends SlotMainScene> sceneClass) {
        // Registration happens before the configuration is set up or any mode or calculator is
        // created by name.
        registerTypes();
        JMObject<JMNode> projectConfig = Project.config();

        SlotGameConfiguration config = new SlotGameConfiguration();
        config.setup(projectConfig);
        GameContext.setConfig(config);
        // The new state's mode stack is empty. Its regular mode is built on first use from the
        // configured "regular" feature.
        GameContext.setState(new GameState());

        SlotSettings settings = new SlotSettings();
        // Without a "settings" block the settings keep their defaults.
        if (projectConfig.contains("settings")) {
            settings.setup(JMM.toObject(projectConfig.get("settings")));
        }
        GameContext.setSettings(settings);

        // The game code and version come from the configuration set up above. "offline_mode" is
        // false when absent.
        GameContext.setUser(new UserContext(new GameData(config.getGameCode(), config.getGameVersion()),
                projectConfig.getBoolean("offline_mode", false)));

        Regulations regulations = new Regulations();
        // Without a "regulations" block the regulations keep their defaults.
        if (projectConfig.contains("regulations")) {
            regulations.setup(JMM.toObject(projectConfig.get("regulations")));
        }
        GameContext.setRegulations(regulations);

        SlotPlatformMessenger messenger = new SlotPlatformMessenger(page);
        messenger.registerAction(new ReelsSpinAction());
        // "send_game_state" is on unless the config turns it off.
        messenger.setSendGameState(projectConfig.getBoolean("send_game_state", true));
        GameContext.setCp(messenger);

        // The network manager's server is the offline server, configured from this game's
        // configuration.
        Network.setManager(new NetworkManager(new SlotCasinoOfflineConfigurator(config).configureServer(new OfflineServer())));

        final SlotCasinoLoginHelper<SpinResponse> loginHelper = new SlotCasinoLoginHelper<SpinResponse>(SpinResponse.class);
        // The rest of the start-up runs only in this callback. On failure the error is only logged
        // and no scene is shown.
        loginHelper.login(new Callback<UserContext>() {
            @Override
            public void onSuccess(UserContext user) {
                SlotGame.setRoundProcessor(new RoundProcessor());
                SlotGame.setWinProcessor(new RoundWinProcessor());
                SlotGame.setAnticipation(new Anticipation());
                SlotGame.setSoundResolver(new SoundResolver());
                // The processors are set before the engine is created, and the engine exists
                // before any restore or scene uses it.
                SlotEngine engine = new SlotEngineProducer().createSlotEngine();
                SlotGame.setEngine(engine);
                // The server's state of an unfinished round puts its reels back.
                if (loginHelper.getBrokenData() != null) {
                    new CasinoSlotEngineOriginator<SpinResponse>(engine).restore(loginHelper.getBrokenData());
                }
                // Shown last, once the engine holds either a fresh state or the restored round.
                Stage.show(Scenes.getInstance(sceneClass));
            }

            @Override
            public void onFailure(Throwable cause) {
                // A cause without a message is logged as "null".
                Logger.error("[SlotGameLoader] Login failed: " + cause.getMessage());
            }
        });
    }
}
