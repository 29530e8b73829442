/*
 * Checks that each reel layout (simple, cascade and an eight-reel TV grid) spins, stops on the
 * cheat's stops and pays the expected win. The shared helper drives a cheat spin and checks the
 * reel state, the win and each reel's index. The scenes override swaps only the main scene's
 * layout and keeps the debug config scene.
 */
package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.model.CascadeDisplay;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.ReelWidget;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.TVReelWidget;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReelTypesJobTest extends GameTestSupport {

    private static final String SCENES = "{\"SlotMainScene\": {\"layout\": \"reeltypes/%s.json\"},"
            + " \"DebugConfigScene\": {\"layout\": \"slot/layouts/debug_config.json\"}}";

    @Test
    public void simpleAndCascadeReelsSpinAndStopOnTheResult() throws Exception {
        // Stops 12, 6, 0, 12, 6 show (0,1,7) (0,1,2) (0,1,2) (0,1,7) (0,1,2) top to bottom: the top
        // row pays 5 x symbol 0 = 20, the middle 5 x symbol 1 = 16.
        start();
        // The cascade run restarts with new overrides and must land on the same stops with the
        // same 36 win.
        spinAndCheck("12,6,0,12,6", 36);
        start("reels_type", "\"cascade\"", "scenes", String.format(SCENES, "cascade"));
        assertTrue(SlotGame.engine().getDisplay() instanceof CascadeDisplay);
        spinAndCheck("12,6,0,12,6", 36);
    }

    @Test
    public void tvReelsSpinAndStopOnTheResult() throws Exception {
        startTv();
        // Top row 4 x symbol 0 = 10, bottom row 4 x symbol 1 = 8.
        spinAndCheck("0,0,0,0,1,1,1,1", 10 + 8);
        // The test expects a bet of 2 with two selected lines, then adds the 18 win.
        assertEquals(10000 - 2 + 18, (int) lastPageMessage("setState").getInt("balance"));
    }

    @Test
    public void aNewSpinTakesOverFromWhatTheReelWasDoing() {
        start();
        ReelWidget reel = (ReelWidget) Stage.find("reel.0");
        // The reel is rolling for 3000 ms when spin is called. Still spinning at 3500 ms shows the
        // spin replaced the roll instead of ending with it.
        reel.roll(1, 1, 3000);
        reel.spin(Dir.DOWN(), 0, 0);
        run("wait 3500");
        assertTrue(reel.isSpinning());
        // A TV reel cancelled before its start delay and spun again steps on one timer only.
        startTv();
        TVReelWidget tv = (TVReelWidget) Stage.find("reel.7");
        // The spin is cancelled before its 500 ms delay and started again. Landing on index 3
        // after stop shows only one stepping timer is left.
        tv.spin(Dir.DOWN(), 7, 500);
        tv.cancel();
        tv.spin(Dir.DOWN(), 7, 500);
        run("wait 600");
        tv.stop(3, 0, false);
        run("wait 3000");
        assertEquals(3, tv.getIndex());
    }

    // 4 x 2 single-symbol reels, i = 4 * y + x, strips 0..4: stops 0 on the top row, 1 below.
    private void startTv() {
        // Eight identical strips 0..4, one for each cell of the 4 x 2 grid, used for both the
        // regular and free sets.
        StringBuilder set = new StringBuilder("[[0,1,2,3,4]");
        for (int i = 1; i < 8; i++) {
            set.append(",[0,1,2,3,4]");
        }
        set.append(']');
        // Both line definitions are selected: [0,0,0,0] runs along the top row and [1,1,1,1] along
        // the bottom.
        start("reels_type", "\"tv\"", "scenes", String.format(SCENES, "tv"), "display_width", "4",
                "display_height", "2", "selected_lines", "2", "reels", "{\"regular\": " + set + ", \"free\": " + set + "}",
                "lines", "[{\"definition\": [1,1,1,1]}, {\"definition\": [0,0,0,0]}]");
    }

    private void spinAndCheck(String stops, int win) throws Exception {
        // Waiting 1000 ms catches the reels mid-spin. The next 6000 ms let them land.
        run("type cheats.input test " + stops, "click cheats.apply", "wait 1000");
        assertEquals(true, lastPageMessage("setState").getBoolean("reelState"));
        run("wait 6000");
        assertEquals(false, lastPageMessage("setState").getBoolean("reelState"));
        assertEquals(win, (int) lastPageMessage("win").getInt("winAmount"));
        String[] expected = stops.split(",");
        for (int i = 0; i < expected.length; i++) {
            Object reel = Stage.find("reel." + i);
            // The reel classes differ by layout, so getIndex is looked up by reflection on
            // whatever widget sits under each "reel.i".
            Method index = reel.getClass().getMethod("getIndex");
            assertEquals("reel " + i, Integer.parseInt(expected[i]), index.invoke(reel));
        }
    }
}
