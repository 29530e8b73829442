package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class PageMessagesJobTest extends GameTestSupport {

    private static final String SPIN = "platform {\"classifier\":\"performAction\",\"action\":\"startSpin\",\"params\":{\"spin\":%s}}";

    // Reel r shows only symbol r: no spin wins or starts a feature, each costs the bet of 5.
    private static final String REELS;

    static {
        StringBuilder set = new StringBuilder("[");
        for (int r = 0; r < 5; r++) {
            set.append(r > 0 ? ",[" : "[").append(r).append(',').append(r).append(']');
        }
        REELS = "{\"regular\": " + set + "], \"free\": " + set + "]}";
    }

    @Test
    public void pageStartSpinSpinsAndStops() {
        start("reels", REELS);
        run("click splash", String.format(SPIN, true), "wait 300");
        assertEquals(true, state().getBoolean("reelState"));
        assertEquals(10000 - 5, (int) state().getInt("balance"));
        // Asking to spin while spinning changes nothing: the reels need over 2.5 s to land.
        run(String.format(SPIN, true), "wait 600");
        assertEquals(true, state().getBoolean("reelState"));
        run(String.format(SPIN, false), "wait 600");
        assertEquals(false, state().getBoolean("reelState"));
        // Asking to stop while idle starts nothing.
        run(String.format(SPIN, false), "wait 3000");
        assertEquals(false, state().getBoolean("reelState"));
        assertEquals(1, countBusy(true));
    }

    @Test
    public void pageSeesMenusAndStopsAutoplay() {
        start("reels", REELS);
        run("click splash", "click autoplay.toggle");
        assertEquals("autoplay", lastPageMessage("openMenu").getString("menuType"));
        run("click autoplay.toggle");
        assertEquals("autoplay", lastPageMessage("closeMenu").getString("menuType"));
        run("click autoplay.toggle", "click autoplay.start", "click confirm.popup.ok", "wait 1000");
        assertEquals(4, (int) state().getInt("autoPlay"));
        // Stopped by the page during its first spin of 5, autoplay ends after that spin.
        run("platform {\"classifier\":\"stopAutoPlay\"}", "wait 30000");
        assertNotNull(lastPageMessage("autoPlayStopped"));
        assertEquals(10000 - 5, (int) state().getInt("balance"));
        assertEquals("null", String.valueOf(state().get("autoPlay")));
    }

    private JMObject<JMNode> state() {
        return lastPageMessage("setState");
    }

    private int countBusy(boolean busy) {
        int n = 0;
        for (JMObject<JMNode> msg : pageMessages("gameBusy")) {
            n += msg.getBoolean("busy") == busy ? 1 : 0;
        }
        return n;
    }
}
