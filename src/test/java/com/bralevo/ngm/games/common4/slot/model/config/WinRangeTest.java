/*
 * Checks how a win amount becomes a win range index. A WinRange string compares an amount against
 * a limit that can scale with the line bet or total bet, and a resolver turns a list of such
 * strings into an index. The engine then picks a resolver by active mode: waves uses its own
 * ranges until one is reached, and a plain list replaces the per-mode regular ranges. In turbo,
 * WinLevelResolver folds ranges below the big win level down to 1. Each test calls start() first,
 * because the bet and config it reads come from the running game.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.ngm.games.common4.core.model.IWinRangeResolver;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class WinRangeTest extends GameTestSupport {

    @Test
    public void rangeStringsAndResolver() {
        start();
        SlotGame.engine().setCoinSize(2);
        // Line bet 2, total bet 10.
        WinRange lineBet = new WinRange("<=50*lb");
        // At line bet 2 the limit is 50 x 2 = 100, and "<=" lets 100 itself pass.
        assertTrue(lineBet.compare(100));
        assertFalse(lineBet.compare(101));
        // 30 x total bet 10 = 300, and the strict "<" refuses 300.
        WinRange totalBet = new WinRange("<30*tb");
        assertTrue(totalBet.compare(299));
        assertFalse(totalBet.compare(300));
        // A bare number with no operator acts as a strict "<" limit.
        WinRange plain = new WinRange("100");
        assertTrue(plain.compare(99));
        assertFalse(plain.compare(100));
        // The multiplied limit is worked out on each call, not when the range is built: with coin
        // 5 the line bet is 5, so 50 x 5 = 250.
        SlotGame.engine().setCoinSize(5);
        assertEquals(250, lineBet.getValue());

        JmmWinRangeResolver resolver = new JmmWinRangeResolver();
        // After this array setup, the object setup on the next line leaves the checks below still
        // answering from "<10" and "<=20".
        resolver.setup(JMHelper.parse("[\"<10\", \"<=20\"]"));
        resolver.setup(JMHelper.parse("{\"x\":1}"));
        // Zero gives 0. Any other amount gives one plus the index of the first range it passes, so
        // 9 gives 1 and 10 and 20 give 2. An amount past every range, such as 21, gives the count
        // of ranges plus one.
        assertEquals(0, (int) resolver.getWinRange(0));
        assertEquals(1, (int) resolver.getWinRange(9));
        assertEquals(2, (int) resolver.getWinRange(10));
        assertEquals(2, (int) resolver.getWinRange(20));
        assertEquals(3, (int) resolver.getWinRange(21));
    }

    @Test
    public void wavesRangesComeFromTheFeatureWin() {
        start();
        SlotEngine engine = SlotGame.engine();
        GameState state = SlotGame.state();
        // The trigger only queues waves, and startCurrentMode makes it the active mode that
        // getWinRange consults. Each processWin then adds the spin's win to the feature total that
        // the waves ranges are measured on.
        state.triggerFeature("waves", 3);
        state.startCurrentMode();
        // Total bet 5. Waves ranges: <10, <50; regular: <5, <25, <75, <250.
        // Feature win 9 -> waves range 1 (regular range of 9 would be 2).
        state.processWin(9);
        assertEquals(1, engine.getWinRange(9));
        // Feature win 12 -> waves range 2, above the one reached (regular of 3 would be 1).
        state.processWin(3);
        assertEquals(2, engine.getWinRange(3));
        // Feature win 15: waves range 2 already reached -> the regular range of the spin's win.
        state.processWin(3);
        assertEquals(1, engine.getWinRange(3));
    }

    @Test
    public void defaultResolverSetWhenRangesAreNotPerMode() {
        // With win_ranges given as a plain list instead of per mode, the regular mode gets a
        // WavesWinRangeResolver over that list. Free spins still get a resolver from
        // win_ranges.default.
        start("win_ranges", "[\"<3*tb\"]", "win_ranges.default", "{\"regular\":[],\"free-spins\":[\"<2*tb\"]}");
        IWinRangeResolver regular = SlotGame.engine().getWinRangeResolvers().get("regular");
        assertTrue(regular instanceof WavesWinRangeResolver);
        assertNotNull(SlotGame.engine().getWinRangeResolvers().get("free-spins"));
        // Total bet 5: "<3*tb" is < 15.
        assertEquals(1, SlotGame.engine().getWinRange(14));
        assertEquals(2, SlotGame.engine().getWinRange(15));
    }

    @Test
    public void turboCollapsesRangesBelowTheBigWinLevel() {
        start("animations", "{\"big_win_level\":4,\"turbo_win_animations\":true}", "settings", "{\"turbo\":true}");
        // The resolver is built after start(), and the checks below show it reads the turbo
        // setting on each call.
        WinLevelResolver resolver = new WinLevelResolver();
        // Total bet 5: 30 is regular range 3 (below big win 4) -> 1; 100 is range 4 and stays.
        assertEquals(1, (int) resolver.getWinRange(30));
        assertEquals(4, (int) resolver.getWinRange(100));
        // The same resolver instance now gives the plain regular range, so turning turbo off needs
        // no rebuild.
        SlotGame.settings().setTurbo(false);
        assertEquals(3, (int) resolver.getWinRange(30));
    }
}
