package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class AutoplayJobTest extends GameTestSupport {

    @Test
    public void autoplayRunsTheChosenCountAfterConfirm() {
        play(false);
        run("click autoplay.toggle", "click autoplay.start");
        assertEquals("Start autoplay?", screen("confirm.popup.text"));
        run("click confirm.popup.ok", "wait 1000");
        assertEquals("Auto spins left: 4", screen("auto_spins_left"));
        // The first of the regulations' values [5, 10, 25, -1]: 5 spins of 5 that win nothing.
        run("wait 30000");
        assertEnded(10000 - 5 * 5);
    }

    @Test
    public void autoplayIsCancelledAtTheConfirmOrStopped() {
        play(false);
        run("click autoplay.toggle", "click autoplay.start", "click confirm.popup.cancel", "wait 6000");
        assertEquals(10000, (int) state().getInt("balance"));
        assertEquals("spin", state().getString("buttonState"));
        // Stopped during its first spin, autoplay ends when that spin ends.
        run("click autoplay.toggle", "click autoplay.start", "click confirm.popup.ok", "wait 1000",
                "click autoplay.stop", "wait 30000");
        assertEnded(10000 - 5);
        // Without the regulations' dialog autoplay starts at once.
        start("reels", reels(false), "regulations", "{\"autoplay_values\": [5, 10, 25, -1]}");
        run("click splash", "click autoplay.toggle", "click autoplay.start", "wait 1000");
        assertNull(screen("confirm.popup.text"));
        assertEquals(4, (int) state().getInt("autoPlay"));
    }

    @Test
    public void untilFeatureAutoplayStopsAtAFeature() {
        play(true);
        // The right end of the slider picks the last value, -1: until a feature.
        run("click autoplay.toggle");
        run("drag selector 0 30 300 30");
        assertEquals("Auto spins until feature", screen("selector.until_feature"));
        run("click autoplay.start", "click confirm.popup.ok", "wait 1000",
                "type cheats.input test 10,10,10,0,0", "click cheats.apply", "wait 30000");
        // Spin 1 wins nothing, spin 2 shows 3 scatters: 2 x total bet, free spins, no further spin.
        assertEquals(10000 - 5 - 5 + 10, (int) state().getInt("balance"));
        assertEquals(0, (int) state().getInt("autoPlay"));
        assertEquals("Free spins!", screen("fs.intro.text"));
        run("click fs.intro", "wait 30000", "click fs.outro", "wait 10000");
        assertEnded(10000);
    }

    private JMObject<JMNode> state() {
        return lastPageMessage("setState");
    }

    private void assertEnded(int balance) {
        assertNotNull(lastPageMessage("autoPlayStopped"));
        assertEquals("null", String.valueOf(state().get("autoPlay")));
        assertEquals(balance, (int) state().getInt("balance"));
        assertEquals(false, state().getBoolean("reelState"));
    }

    private void play(boolean scatters) {
        start("reels", reels(scatters));
        run("click splash");
    }

    // Strips of 40 where reel r shows only symbol r, so no line pays; with scatters reels 0..2
    // hold one at index 10 (a random stop shows 3 of them with (3/40)^3 odds).
    private static String reels(boolean scatters) {
        StringBuilder set = new StringBuilder("[");
        for (int r = 0; r < 5; r++) {
            set.append(r > 0 ? ",[" : "[");
            for (int i = 0; i < 40; i++) {
                set.append(i > 0 ? "," : "").append(scatters && r < 3 && i == 10 ? 6 : r);
            }
            set.append(']');
        }
        set.append(']');
        return "{\"regular\": " + set + ", \"free\": " + set + "}";
    }
}
