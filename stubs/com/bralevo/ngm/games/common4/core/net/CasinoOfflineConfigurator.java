// Stand-in for the maker's common game core: installs the offline server's answers (login, limits, bonus start, FSB bet, preferences) from the config's "offline" object.
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.casino.common.types.game.response.FreeSpinsBonusCoinsizeInfo;
import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.common.types.game.response.SpinInfo;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeRequest;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeResponse;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.casino.gateway.game.messages.LogUserPreferencesRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SlotGameLoginRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.casino.gateway.game.messages.slotgames.StartBonusGameRequest;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.events.CheatEvent;
import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CasinoOfflineConfigurator {

    protected final GameConfiguration gameConfiguration;
    protected Random random = new Random();
    private String cheatCode;
    private int[] jackpotRange = {10000, 100000};

    public CasinoOfflineConfigurator(GameConfiguration gameConfiguration) {
        this.gameConfiguration = gameConfiguration;
    }

    public OfflineServer configureServer(OfflineServer server) {
        JMObject<JMNode> root = Project.config();
        final JMObject<JMNode> cfg = root != null && root.get("offline") != null
                ? JMM.toObject(root.get("offline")) : new JMBasicObject<JMNode>();

        server.addResponseCreator(GameLimitsRequest.class, new OfflineServer.ResponseCreator<GameLimitsRequest, ResponseMessage>() {
            @Override
            public List<ResponseMessage> createResponse(GameLimitsRequest request) {
                GameLimitsInfo info = new GameLimitsInfo();
                info.setMinBet(cfg.getInt("min_bet", 0));
                info.setMaxBet(cfg.getInt("max_bet", 0));
                info.setMinPosBet(cfg.getInt("min_pos_bet", 0));
                info.setMaxPosBet(cfg.getInt("max_pos_bet", 0));
                info.setCoinSizes(new ArrayList<Integer>(gameConfiguration.getCoinSizes()));
                return one(new GameLimitsResponse(info));
            }
        });
        server.addResponseCreator(SlotGameLoginRequest.class, new OfflineServer.ResponseCreator<SlotGameLoginRequest, ResponseMessage>() {
            @Override
            public List<ResponseMessage> createResponse(SlotGameLoginRequest request) {
                GameMode mode = JMM.enumVal(cfg.get("game_mode"), GameMode.class, GameMode.DEMO);
                List<ResponseMessage> answers = one(new LoginResponse(new LoginInfo(cfg.getInt("balance", 100000),
                        cfg.getString("currency"), mode, cfg.getBoolean("broken", false))));
                // An unfinished round's state ("reelinfo": its reel stops) comes before the login answer.
                if (cfg.getBoolean("broken", false) && cfg.get("reelinfo") != null) {
                    SpinInfo state = new SpinInfo();
                    state.setResults(JMM.intCollection(cfg.get("reelinfo"), new ArrayList<Integer>()));
                    answers.add(0, new SpinResponse(state));
                }
                return answers;
            }
        });
        server.addResponseCreator(StartBonusGameRequest.class, new OfflineServer.ResponseCreator<StartBonusGameRequest, ResponseMessage>() {
            @Override
            public List<ResponseMessage> createResponse(StartBonusGameRequest request) {
                return one(new AckResponse(request));
            }
        });
        server.addResponseCreator(LogUserPreferencesRequest.class, new OfflineServer.ResponseCreator<LogUserPreferencesRequest, ResponseMessage>() {
            @Override
            public List<ResponseMessage> createResponse(LogUserPreferencesRequest request) {
                return one(new AckResponse(request));
            }
        });
        // "fsb_coinsize": [coin size, coins per line] as texts; empty keeps the game's bet.
        server.addResponseCreator(FreeSpinsBonusCoinsizeRequest.class, new OfflineServer.ResponseCreator<FreeSpinsBonusCoinsizeRequest, ResponseMessage>() {
            @Override
            public List<ResponseMessage> createResponse(FreeSpinsBonusCoinsizeRequest request) {
                FreeSpinsBonusCoinsizeInfo info = new FreeSpinsBonusCoinsizeInfo();
                info.setFsbCoinsize(JMM.stringCollection(cfg.get("fsb_coinsize"), new ArrayList<String>()));
                return one(new FreeSpinsBonusCoinsizeResponse(info));
            }
        });
        // A spin request's own cheat (debug reel stops) makes its answer.
        server.addRequestListener(new Handler<Object>() {
            @Override
            public void handle(Object request) {
                if (request instanceof SpinRequest && ((SpinRequest) request).getCheat() != null) {
                    setCheatCode(((SpinRequest) request).getCheat());
                }
            }
        });
        // The cheats typed in the debug panel make the next spin's answer.
        GameContext.addDisposableHandler(CheatEvent.class, new Handler<CheatEvent>() {
            @Override
            public void handle(CheatEvent event) {
                StringBuilder code = new StringBuilder();
                for (String cheat : event.getCheats()) {
                    code.append(code.length() > 0 ? " " : "").append(cheat.trim());
                }
                setCheatCode(code.length() > 0 ? code.toString() : null);
            }
        });
        jackpotRange = new int[]{cfg.getInt("jackpot_min", 10000), cfg.getInt("jackpot_max", 100000)};
        return server;
    }

    private static List<ResponseMessage> one(ResponseMessage m) {
        return new ArrayList<ResponseMessage>(Collections.singletonList(m));
    }

    protected String getCheatCode() {
        return cheatCode;
    }

    protected void setCheatCode(String cheatCode) {
        this.cheatCode = cheatCode;
    }

    // A jackpot of a random amount in [jackpot_min, jackpot_max].
    protected ResponseMessage getJackpotNotification() {
        int min = Math.min(jackpotRange[0], jackpotRange[1]);
        return new JackpotNotification(min + random.nextInt(Math.abs(jackpotRange[1] - jackpotRange[0]) + 1));
    }
}
