package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ReelSpinFeaturesJobTest extends GameTestSupport {

    // The stops of the next spin; a running feature does not spin on it.
    private void cheat(String stops) {
        run("type cheats.input test " + stops, "click cheats.apply");
    }

    // Runs the clock until the feature's spin that leaves n spins has started.
    private void untilSpinsLeft(int n) {
        for (int i = 0; i < 300 && ((ReelsSpinMode) SlotGame.state().getCurrentMode()).getSpinsLeft() != n; i++) {
            run("wait 100");
        }
        assertEquals(n, ((ReelsSpinMode) SlotGame.state().getCurrentMode()).getSpinsLeft());
    }

    private int state(String key) {
        return lastPageMessage("setState").getInt(key);
    }

    @Test
    public void scattersRunFreeSpinsOnTheirReelSetWithTheMultiplierAndARetrigger() {
        start();
        run("click splash");
        // Stops 10 show 6 (scatter), 4, 0 on reels 0-2 and 0, 1, 2 on reels 3-4: 3 scatters pay
        // 2 x total bet 5 = 10, the lines 4,4,4 (2) and 0,0,0 (5): 17, and 5 free spins wait.
        spinWithStops("10,10,10,0,0");
        assertEquals(10000 - 5 + 17, state("balance"));
        assertEquals(5, state("fgSpin"));
        run("click start", "wait 1000");
        assertNotNull(screen("fs.intro.text"));
        // Free reel set: stop 14 shows 2, 2, 3 (the regular 7 would trigger a re-spin): lines
        // 2,2,2 twice (3 + 3) and 3,3,3 (2) = 8, x2 = 16.
        cheat("14,14,14,0,0");
        run("click fs.intro");
        untilSpinsLeft(4);
        assertEquals("x2", screen("fs.multiplier"));
        // The trigger stops again: 17 x2 = 34, and 3 more spins (more-spins-count).
        cheat("10,10,10,0,0");
        untilSpinsLeft(3);
        cheat("0,0,0,0,0");
        run("wait 8000");
        assertEquals("3", screen("more_free_spins.number"));
        run("click fs.more");
        // 3 left + 3 more = 6 spins of stops 0 (rows 0,1,2: 48) x2 = 96 each.
        for (int left = 5; left > 0; left--) {
            untilSpinsLeft(left);
            cheat("0,0,0,0,0");
        }
        untilSpinsLeft(0);
        run("wait 8000");
        int total = 16 + 34 + 6 * 96;
        assertEquals(total, (int) lastPageMessage("win").getInt("fgWin"));
        assertEquals("FUN 6.26", screen("win.total"));
        assertEquals(10012 + total, state("balance"));
        run("click fs.outro", "wait 8000");
        assertEquals("general", lastPageMessage("setState").getString("gameMode"));
        // Regular play again: the bet is taken and 48 is paid without the multiplier.
        spinWithStops("0,0,0,0,0");
        assertEquals(10012 + total - 5 + 48, state("balance"));
    }

    @Test
    public void reSpinAndWavesPlayTheirFreeSpinsAndWavesUseTheirWinRanges() {
        start();
        run("click splash");
        // Stops 14 show 7 (re-spin), 2, 3: lines 2,2,2 (3) and 3,3,3 (2) pay the bet back.
        spinWithStops("14,14,14,0,0");
        assertEquals(10000, state("balance"));
        cheat("0,0,0,0,0");
        run("click start", "wait 500");
        assertEquals("re_spin", lastPageMessage("setState").getString("gameMode"));
        run("wait 8000");
        assertEquals(10048, state("balance"));
        assertEquals("general", lastPageMessage("setState").getString("gameMode"));
        // Stops 17 show 8 (waves), 4, 1: lines 4,4,4 (2) and 1,1,1 (4) = 6, and 3 waves wait.
        // Regular ranges (<5, <25 ...) put 6 in range 2: the big plate.
        spinWithStops("17,17,17,0,0");
        assertEquals(10048 - 5 + 6, state("balance"));
        assertTrue(Stage.find("big").isShown());
        cheat("17,17,17,0,0");
        run("click start");
        untilSpinsLeft(2);
        cheat("0,0,0,0,0");
        for (int i = 0; i < 50 && !Stage.find("small").isShown(); i++) {
            run("wait 100");
        }
        // The same 6 in waves: the waves ranges (<10, <50) put the waves total 6 in range 1.
        assertTrue(Stage.find("small").isShown());
        assertFalse(Stage.find("big").isShown());
        untilSpinsLeft(1);
        cheat("0,0,0,0,0");
        untilSpinsLeft(0);
        run("wait 8000");
        assertEquals(10049 + 6 + 48 + 48, state("balance"));
        assertEquals("spin", lastPageMessage("setState").getString("buttonState"));
    }
}
