package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DebugJobTest extends GameTestSupport {

    @Test
    public void debugPanelConfigHandAndCheats() {
        // Strips of 20 where reel r shows only symbol r: random stops start no feature.
        StringBuilder set = new StringBuilder();
        for (int r = 0; r < 5; r++) {
            set.append(r > 0 ? ",[" : "[[").append(r);
            for (int i = 1; i < 20; i++) {
                set.append(',').append(r);
            }
            set.append(']');
        }
        set.append(']');
        start("reels", "{\"regular\": " + set + ", \"free\": " + set + "}");
        // Repeat has nothing to replay before the first spin.
        run("click splash", "click cheats.repeat", "wait 100");
        assertEquals(0, spinsStarted());
        run("click debug");
        assertNull(Stage.find("debug.start_fsb"));
        run("click debug.left_right_hand");
        assertTrue(SlotGame.settings().isLeftHand());

        // A spin normally lands within 3 s; with the first reel taking 5 s it is still spinning.
        run("click debug.config", "click switchReelsCfgBtn", "type firstReelDuration 5000",
                "click close.bottom", "type cheats.input test 3,7,11,2,9", "click cheats.apply", "wait 4000");
        assertEquals(true, lastPageMessage("setState").getBoolean("reelState"));
        run("wait 6000");
        assertEquals(false, lastPageMessage("setState").getBoolean("reelState"));
        assertEquals(Arrays.asList(3, 7, 11, 2, 9), stops());

        // Repeat replays the stops of the last spin, here a random one.
        run("click spin", "wait 12000");
        List<Integer> random = stops();
        run("click cheats.repeat", "wait 12000");
        assertEquals(random, stops());
        assertEquals(3, spinsStarted());
    }

    @Test
    public void startFsbIsOfferedOffline() {
        start("offline_mode", "true");
        run("click splash", "click debug", "click debug.start_fsb", "wait 1000");
        assertEquals(true, lastPageMessage("startFSB").getBoolean("success"));
        assertEquals("5", screen("fsb.counter"));
        // Offline "fsb_coinsize" ["2", "1"]: coin 2 x 1 coin x 5 lines.
        assertEquals(10, (int) lastPageMessage("setState").getInt("totalBet"));
    }

    private List<Integer> stops() {
        return new ArrayList<Integer>(SlotGame.engine().getDisplay().getReelStops());
    }

    private int spinsStarted() {
        int n = 0;
        for (JMObject<JMNode> state : pageMessages("setState")) {
            n += "stop".equals(state.getString("buttonState")) ? 1 : 0;
        }
        return n;
    }
}
