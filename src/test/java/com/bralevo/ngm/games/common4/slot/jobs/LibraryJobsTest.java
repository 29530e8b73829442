/*
 * Exercises the slot library's building blocks directly rather than through clicks: the engine
 * producer, betting and payouts, the calculator registry, the serializers and restore originator,
 * and the login and offline server. Each test calls start first, sometimes with config key and
 * JSON value pairs, then works on SlotGame's engine, config or stage. The last test swaps in a
 * network manager over a configured offline server and records every request it receives. It then
 * runs a login and a cheat spin against it.
 */
package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.casino.common.types.game.response.SpinInfo;
import com.bralevo.casino.gateway.game.messages.slotgames.SlotGameLoginRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.net.JackpotNotification;
import com.bralevo.ngm.games.common4.core.net.NetworkManager;
import com.bralevo.ngm.games.common4.core.net.OfflineServer;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.model.CascadeDisplay;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.config.WavesWinRangeResolver;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngineProducer;
import com.bralevo.ngm.games.common4.slot.model.engine.math.AbstractWinCalculator;
import com.bralevo.ngm.games.common4.slot.model.engine.math.ScatterWinCalculator;
import com.bralevo.ngm.games.common4.slot.net.SlotCasinoLoginHelper;
import com.bralevo.ngm.games.common4.slot.net.SlotCasinoOfflineConfigurator;
import com.bralevo.ngm.games.common4.slot.net.restore.CasinoSlotEngineOriginator;
import com.bralevo.ngm.games.common4.slot.project.Features;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.serializer.BaseMainActivitySerializer;
import com.bralevo.ngm.games.common4.slot.serializer.SlotEngineSerializer;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplayPanel;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LibraryJobsTest extends GameTestSupport {

    /**
     * Reel stops of 0 on all five reels; the second test pays its 48-times-line-bet win on these.
     */
    private static final List<Integer> ZEROS = Arrays.asList(0, 0, 0, 0, 0);

    @Test
    public void producerBuildsTheEngineFromTheProjectConfig() {
        // The overrides pick cascade reels and an engine with exactly two calculators, so the
        // result list can only hold scatter and line wins.
        start("reels_type", "\"cascade\"", "engine", "{\"calculators\":{"
                + "\"scatter\":{\"type\":\"scatter\",\"symbol\":6,\"payouts\":[0,0,1]},"
                + "\"lines\":{\"type\":\"paylines\",\"payouts\":{\"2\":[0,0,3,6,12],\"3\":[0,0,2,5,10]}}}}");
        SlotEngine engine = new SlotEngineProducer().createSlotEngine();
        assertTrue(engine.getDisplay() instanceof CascadeDisplay);
        // The test expects the cascade setup to use the waves resolver for the "regular" range,
        // while "free-spins" only has to exist.
        assertTrue(engine.getWinRangeResolvers().get("regular") instanceof WavesWinRangeResolver);
        assertNotNull(engine.getWinRangeResolvers().get("free-spins"));
        // Stops 8 show rows 8, 9, 10 = symbols 2, 3, 6 on every reel: five scatters pay 1 x total bet 5 = 5,
        // top line of 2s pays 12, middle line of 3s pays 10. The scatter calculator comes first in this config,
        // so its smaller win comes first.
        engine.getDisplay().update(Arrays.asList(8, 8, 8, 8, 8));
        List<RoundWin> wins = engine.calculate();
        // One scatter win plus one win for each of the two paying lines.
        assertEquals(3, wins.size());
        assertEquals(RoundWin.Type.SCATTER, wins.get(0).getType());
        assertEquals(5, wins.get(0).getWin(), 1e-9);
        // The total of the three wins is 5 + 12 + 10.
        assertEquals(27, engine.getTotalWin(wins));
    }

    @Test
    public void engineBetsCalculatesAndPays() {
        start();
        SlotEngine engine = SlotGame.engine();
        // Coin 2 is kept by saveBet below, so restoreBet returns to coin 2 with the lines it had
        // then.
        assertTrue(engine.setCoinSize(2));
        engine.saveBet();
        assertTrue(engine.setLines(3));
        // Coin 2 x 3 lines = 6. Restoring brings back 5 lines: 2 x 5 = 10.
        assertEquals(6, engine.getBet().getTotalBet());
        engine.restoreBet();
        assertEquals(10, engine.getBet().getTotalBet());
        // Stops 0 pay 48 x line bet; line bet is now 2.
        engine.getDisplay().update(ZEROS);
        List<RoundWin> wins = engine.calculate();
        long before = engine.getBalance().getAmount();
        // applyWinnings returns the amount it paid and adds it to the balance, so the next line
        // compares the balance with its value read before.
        assertEquals(96, engine.applyWinnings(wins));
        assertEquals(before + 96, engine.getBalance().getAmount());
        // Regular ranges with total bet 10: <10, <50, <150, <500; 96 is range 3.
        assertEquals(3, engine.getWinRange(96));
    }

    @Test
    public void featuresProvidersCreateRegisteredTypes() {
        start();
        // A new type name maps to an existing calculator class, so createAndSetup can build it
        // from JSON whose "type" is that name.
        Features.getCalculatorProvider().register("threes", ScatterWinCalculator.class);
        AbstractWinCalculator calc = Features.getCalculatorProvider().createAndSetup(
                JMM.parse("{\"type\":\"threes\",\"symbol\":3,\"payouts\":[0,0,4]}"));
        // Stops 1 show symbol 3 in the bottom row of all five reels; more than 3 pay the last entry.
        SlotGame.engine().getDisplay().update(Arrays.asList(1, 1, 1, 1, 1));
        List<RoundWin> wins = calc.calculate(SlotGame.engine().getDisplay(), new ArrayList<RoundWin>());
        assertEquals(5, wins.get(0).getWinningSlots().size());
        assertEquals(4, wins.get(0).getPayout().getMultiplier(), 1e-9);
        // reset drops every registration, the built-in "paylines" included, so create must throw.
        // fail runs only if it returns.
        Features.reset();
        try {
            Features.getCalculatorProvider().create("paylines");
            fail("reset keeps registrations");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void serializersAndOriginatorRestoreTheEngine() {
        start();
        SlotEngine engine = SlotGame.engine();
        // The serializer wraps the same engine that is changed below, so write captures coin 5, 3
        // lines and the stops.
        SlotEngineSerializer serializer = new SlotEngineSerializer(engine);
        engine.setCoinSize(5);
        engine.setLines(3);
        engine.getDisplay().update(Arrays.asList(1, 2, 3, 4, 5));
        String saved = serializer.write();
        // Resetting between write and parse makes the assertions prove the values came from the
        // saved string: 5 x 3 = 15.
        engine.reset();
        serializer.parse(saved);
        assertEquals(15, engine.getBet().getTotalBet());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), engine.getDisplay().getReelStops());

        AutoplayPanel autoplay = (AutoplayPanel) Stage.find("autoplay");
        BaseMainActivitySerializer wheel = new BaseMainActivitySerializer(autoplay);
        // The slider is moved to 1 after saving, so reading back 2 shows that parse restored it.
        autoplay.getSlider().setIndex(2);
        String wheelSaved = wheel.write();
        autoplay.getSlider().setIndex(1);
        wheel.parse(wheelSaved);
        assertEquals(2, autoplay.getSlider().getIndex());

        SpinInfo state = new SpinInfo();
        state.setReelinfo(Arrays.asList(7, 7, 7, 7, 7));
        // The originator takes the reel stops from the response's reelinfo and puts them on the
        // engine's display.
        new CasinoSlotEngineOriginator<SpinResponse>(engine).restore(new SpinResponse(state));
        assertEquals(Arrays.asList(7, 7, 7, 7, 7), engine.getDisplay().getReelStops());
    }

    @Test
    public void loginAndOfflineServerAnswerAsConfigured() {
        // The jackpot bounds are equal, so the jackpot notification below can be checked for the
        // exact amount 777.
        start("jackpot_supported", "true", "coin_sizes", "[5,1,2]",
                "offline", "{\"balance\":10000,\"jackpot_min\":777,\"jackpot_max\":777}");
        OfflineServer server = new SlotCasinoOfflineConfigurator(SlotGame.config()).configureServer(new OfflineServer());
        final List<Object> requests = new ArrayList<Object>();
        // Every request the server receives is recorded in order, so the login request can be
        // picked out by position.
        server.addRequestListener(new Handler<Object>() {
            @Override
            public void handle(Object request) {
                requests.add(request);
            }
        });
        Network.setManager(new NetworkManager(server));
        // Index 0 is set before login, so the 2 read afterwards shows the login moved it to the
        // default coin.
        SlotGame.config().setCoinIndex(0);
        final List<UserContext> users = new ArrayList<UserContext>();
        new SlotCasinoLoginHelper<SpinResponse>(SpinResponse.class).login(new Callback<UserContext>() {
            @Override
            public void onSuccess(UserContext user) {
                users.add(user);
            }

            @Override
            public void onFailure(Throwable cause) {
                fail(cause.getMessage());
            }
        });
        // The login answers through the callback. The project is advanced by 100 before the users
        // list is checked.
        Project.advance(100);
        assertEquals(1, users.size());
        // The first coin offered (5) is the default: index 2 of [1, 2, 5]; the login asks for it.
        assertEquals(2, SlotGame.config().getCoinIndex());
        // The login request is the second request the server sees.
        SlotGameLoginRequest login = (SlotGameLoginRequest) requests.get(1);
        assertEquals(5, login.getCoinSize());
        assertEquals("example", login.getGameCode());

        // A "test" spin request carries the stops and a jackpot keyword. The server answers with
        // the jackpot notification first and then the spin response.
        List<ResponseMessage> answer = server.process(new SpinRequest(5, "test 3,10,7,0,1 marvel_jackpot"));
        assertEquals(777, ((JackpotNotification) answer.get(0)).getAmount());
        assertEquals(Arrays.asList(3, 10, 7, 0, 1), ((SpinResponse) answer.get(1)).getData().getResults());
    }
}
