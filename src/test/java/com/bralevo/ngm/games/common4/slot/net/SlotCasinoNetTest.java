/*
 * Runs the slot's offline server directly. offline() builds an OfflineServer from the game config,
 * adds a game limits answer whose coin sizes come from the coins field, and routes the game's
 * network through that server. login() sets coins before each login, so the limits answer carries
 * them. spin() sends a spin request with an optional cheat and returns every message the server
 * answers with. The tests check two things: how the coin index is chosen from the first limits
 * answer a login helper gets, and how cheat text turns into the next reel stops.
 */
package com.bralevo.ngm.games.common4.slot.net;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.net.NetworkManager;
import com.bralevo.ngm.games.common4.core.net.OfflineServer;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Callback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SlotCasinoNetTest extends GameTestSupport {

    /**
     * Set by offline() and used by spin(), so offline() must run before any spin.
     */
    private OfflineServer server;

    /**
     * Read only when a limits request is answered, so its value at that moment is what the login
     * receives.
     */
    private List<Integer> coins;

    private void offline() {
        // Reads SlotGame.config(), so start() has to run before offline().
        server = new SlotCasinoOfflineConfigurator(SlotGame.config()).configureServer(new OfflineServer());
        server.addResponseCreator(GameLimitsRequest.class, new OfflineServer.ResponseCreator<GameLimitsRequest, ResponseMessage>() {
            @Override
            public List<ResponseMessage> createResponse(GameLimitsRequest request) {
                GameLimitsInfo info = new GameLimitsInfo();
                info.setCoinSizes(coins);
                return Collections.<ResponseMessage>singletonList(new GameLimitsResponse(info));
            }
        });
        Network.setManager(new NetworkManager(server));
    }

    /**
     * The callbacks do nothing; the result is checked through the coin index the login leaves in
     * the config.
     */
    private void login(SlotCasinoLoginHelper<SpinResponse> helper, Integer... offered) {
        coins = new ArrayList<Integer>(Arrays.asList(offered));
        helper.login(new Callback<UserContext>() {
            @Override
            public void onSuccess(UserContext user) {
            }

            @Override
            public void onFailure(Throwable cause) {
            }
        });
        // Advances the project so the login's pending work and the server's answers are handled
        // before the caller checks the config.
        Project.advance(100);
    }

    private List<ResponseMessage> spin(String cheat) {
        return server.process(new SpinRequest(5, cheat));
    }

    private static List<Integer> stops(List<ResponseMessage> answer) {
        // The spin answer is taken as the last message, so anything the server sends before it is
        // skipped.
        return ((SpinResponse) answer.get(answer.size() - 1)).getData().getResults();
    }

    @Test
    public void coinIndexComesFromTheFirstLimitsResponse() {
        start("coin_sizes", "[5,1,2]");
        offline();
        SlotCasinoLoginHelper<SpinResponse> helper = new SlotCasinoLoginHelper<SpinResponse>(SpinResponse.class);
        SlotGame.config().setCoinIndex(0);
        // The first coin received (25) is the default: index 2 of [5, 10, 25].
        login(helper, 25, 5, 10);
        assertEquals(2, SlotGame.config().getCoinIndex());
        // A later login keeps the player's index.
        SlotGame.config().setCoinIndex(0);
        // Same helper: it already took its default from the first answer, so the index set by hand
        // stays.
        login(helper, 10, 5);
        assertEquals(0, SlotGame.config().getCoinIndex());
        // No coins received: the configured ones (now [10, 5]) give the index of 10.
        login(new SlotCasinoLoginHelper<SpinResponse>(SpinResponse.class));
        assertEquals(1, SlotGame.config().getCoinIndex());
    }

    @Test
    public void cheatsGiveTheNextStopsOnce() {
        start();
        offline();
        // The "test" prefix is optional, commas and spaces both separate, and the stops come back
        // in the count given (3 here, not 5).
        assertEquals(Arrays.asList(3, 10, 7), stops(spin("test 3,10, 7")));
        assertEquals(Arrays.asList(4, 5, 6), stops(spin("4 5 6")));
        // The cheat held only for the spin that carried it; a spin without one falls back to 5
        // random stops within the 20-symbol strips.
        List<Integer> random = stops(spin(null));
        assertEquals(5, random.size());
        for (int stop : random) {
            assertTrue(stop >= 0 && stop < 20);
        }
        // Jackpots are not supported here: the cheat only gives stops.
        List<ResponseMessage> answer = spin("test 1,2,3,4,5 marvel_jackpot");
        assertEquals(1, answer.size());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), stops(answer));
    }
}
