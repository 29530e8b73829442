package com.bralevo.ngm.games.common4.slot.model.engine;

import com.bralevo.ngm.games.common4.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.events.BetLimitExceededEvent;
import com.bralevo.ngm.games.common4.slot.events.BetLimitTooLowEvent;
import com.bralevo.ngm.games.common4.slot.events.BetMaxEvent;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.concurrent.Handler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SlotEngineTest extends GameTestSupport {

    private final List<Event> events = new ArrayList<Event>();
    private SlotEngine engine;

    private void startEngine(String... overrides) {
        start(overrides);
        engine = SlotGame.engine();
        events.clear();
        Handler<Event> record = new Handler<Event>() {
            @Override
            public void handle(Event event) {
                events.add(event);
            }
        };
        Events.addHandler(InsufficientBalanceEvent.class, (Handler) record);
        Events.addHandler(BetLimitExceededEvent.class, (Handler) record);
        Events.addHandler(BetLimitTooLowEvent.class, (Handler) record);
        Events.addHandler(BetMaxEvent.class, (Handler) record);
    }

    @Test
    public void insufficientBalanceBehaviours() {
        // bet_increase: with balance 3 below the bet 5, the same or a lower bet (4) passes, a higher one (10)
        // is refused and the event carries the current bet.
        startEngine();
        engine.getBalance().setAmount(3);
        assertFalse(engine.setCoinSize(2));
        assertEquals(5, ((InsufficientBalanceEvent) events.get(0)).getTotalBet());
        assertFalse(engine.setCoinSize(2, true));
        assertEquals(1, events.size());
        assertTrue(engine.setLines(5));
        assertTrue(engine.setLines(4));
        assertFalse(engine.checkBalance());
        assertEquals(2, events.size());
        // keep_bet: only the unchanged bet passes (the restart restored lines 4; back to 5 with enough balance).
        startEngine("insufficient_balance_behavior", "\"keep_bet\"");
        engine.setLines(5);
        engine.getBalance().setAmount(3);
        assertFalse(engine.setLines(4));
        assertTrue(engine.setLines(5));
        // spin: any bet.
        startEngine("insufficient_balance_behavior", "\"spin\"");
        engine.getBalance().setAmount(3);
        assertTrue(engine.setCoinSize(10));
        assertEquals(50, engine.getBet().getTotalBet());
    }

    @Test
    public void limitsMaxBetAndSavedBets() {
        startEngine("offline", "{\"balance\":10000,\"min_bet\":3,\"max_bet\":20}");
        engine.setCoinSize(5);
        assertFalse(engine.checkBalance());
        assertEquals(20, ((BetLimitExceededEvent) events.get(0)).getMaxLimit());
        engine.setCoinSize(1);
        engine.setLines(2);
        assertFalse(engine.checkBalance());
        assertEquals(3, ((BetLimitTooLowEvent) events.get(1)).getMinLimit());
        engine.setLines(3);
        assertTrue(engine.checkBalance());
        // Max bet plays all 5 lines; with balance 2 below that bet it is refused.
        assertTrue(engine.setMaxBet());
        assertEquals(5, ((BetMaxEvent) events.get(2)).getBet().getLines());
        engine.setLines(1);
        engine.getBalance().setAmount(2);
        assertFalse(engine.setMaxBet());
        assertEquals(1, engine.getBet().getLines());
        // Saved bets come back last first; with none saved only coins per line is reset (no multiplier).
        engine.saveBet();
        engine.setCoinSize(2);
        engine.saveBet();
        engine.setCoinSize(5);
        engine.restoreBet();
        assertEquals(2, engine.getBet().getCoinSize());
        engine.restoreBet();
        assertEquals(1, engine.getBet().getCoinSize());
        engine.getBet().setCoinsPerLine(3);
        engine.restoreBet();
        assertEquals(1, engine.getBet().getCoinsPerLine());
    }

    @Test
    public void winsUseModeAndLineMultipliersAndRoundOnce() {
        startEngine("max_win", "20", "lines", "[{\"definition\":[1,1,1,1,1],\"multiplier\":0.3},"
                + "{\"definition\":[0,0,0,0,0],\"multiplier\":0.3},{\"definition\":[2,2,2,2,2],\"multiplier\":0.3},"
                + "{\"definition\":[0,1,2,1,0]},{\"definition\":[2,1,0,1,2]}]");
        // Stops 0: lines of 1s, 0s, 2s pay 16, 20, 12 x 0.3 = 4.8 + 6 + 3.6 = 14.4 -> 14 (15 if rounded per win).
        engine.getDisplay().update(Arrays.asList(0, 0, 0, 0, 0));
        assertEquals(14, engine.getTotalWin(engine.calculate()));
        // Free spins (x2) and line bet 2: 14.4 x 2 x 2 = 57.6 -> 58.
        GameState state = SlotGame.state();
        state.triggerFeature("free-spins", 5);
        state.startCurrentMode();
        engine.setCoinSize(2);
        List<RoundWin> wins = engine.calculate();
        assertEquals(58, engine.getTotalWin(wins));
        // Scatters pay on the total bet: stops 8,8,8,0,0 show 3 scatters = 2 x 10 x 2 = 40,
        // plus 3 x 3s (2) and 3 x 2s (3) on lines at 0.3 x 2 x 2 -> 2.4 + 3.6: 46 in all.
        engine.getDisplay().update(Arrays.asList(8, 8, 8, 0, 0));
        assertEquals(46, engine.getTotalWin(engine.calculate()));
        // max_win 20 caps what a round pays.
        long before = engine.getBalance().getAmount();
        assertEquals(20, engine.applyWinnings(wins));
        assertEquals(before + 20, engine.getBalance().getAmount());
    }

    @Test
    public void winRangeFollowsTheActiveMode() {
        startEngine();
        // Total bet 5. Regular: <5, <25, <75, <250 -> 30 is range 3; free spins: <10, <50 -> range 2.
        GameState state = SlotGame.state();
        state.triggerFeature("free-spins", 5);
        assertEquals(3, engine.getWinRange(30));
        state.startCurrentMode();
        assertEquals(2, engine.getWinRange(30));
        assertEquals(0, engine.getWinRange(0));
    }
}
