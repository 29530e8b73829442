package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.ui.widgets.WinPanel;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TurboJobTest extends GameTestSupport {

    private static final String SUGGESTION = "Spinning fast? Switch turbo mode on?";
    private static final String ANIMATIONS = "{\"big_win_level\": 4, \"turbo_win_animations\": true, \"win_levels\":"
            + " [{}, {}, {\"scale\": [1.5, 1.5]}, {\"scale\": [2, 2]}, {\"scale\": [2.5, 2.5]}]}";

    @Test
    public void turboIsOfferedAfterThreeQuickSpins() {
        play();
        // Three spins within 7 s: once the third stops, turbo is offered.
        run("click spin", "wait 3000", "click spin", "wait 3000", "click spin", "wait 3000");
        assertEquals(SUGGESTION, screen("turbo.popup.text"));
        run("click turbo.popup.ok");
        assertTrue(lastPageMessage("setState").getBoolean("turboMode"));
        assertEquals("Turbo mode on", screen("turbo_enabled"));
    }

    @Test
    public void turboOfferCountsQuickSpinsOrThreeStopsAndComesOnce() {
        play();
        // Three spins over 8 s are not quick.
        run("click spin", "wait 4000", "click spin", "wait 4000", "click spin", "wait 4000");
        assertNull(screen("turbo.popup.text"));
        // Three spins stopped by hand are.
        for (int i = 0; i < 3; i++) {
            run("click spin", "wait 300", "click stop", "wait 4000");
        }
        assertEquals(SUGGESTION, screen("turbo.popup.text"));
        run("click turbo.popup.cancel");
        assertFalse(lastPageMessage("setState").getBoolean("turboMode"));
        run("click spin", "wait 3000", "click spin", "wait 3000", "click spin", "wait 3000");
        assertNull(screen("turbo.popup.text"));
    }

    @Test
    public void turboShowsWinsBelowTheBigWinLevelAsSmall() {
        // 48 = 9.6 x total bet 5: range 3 of "<1*tb", "<5*tb", "<15*tb", "<50*tb" takes the big plate.
        start("animations", ANIMATIONS);
        spinWithStops("0,0,0,0,0");
        assertEquals(WinPanel.Type.BIG, plate());
        // In turbo it shows as range 1; 86 (range 4, the big win level) keeps its plate.
        start("animations", ANIMATIONS, "settings", "{\"turbo\": true}");
        spinWithStops("0,0,0,0,0");
        assertEquals(WinPanel.Type.SMALL, plate());
        spinWithStops("5,5,5,5,5");
        assertEquals(86, (int) lastPageMessage("win").getInt("winAmount"));
        assertEquals(WinPanel.Type.BIG, plate());
    }

    private WinPanel.Type plate() {
        return ((WinPanel) Stage.find("win.panel")).getCurrentType();
    }

    // Reel r shows only symbol r: random spins win nothing, so no win panel delays the next spin.
    private void play() {
        StringBuilder set = new StringBuilder("[");
        for (int r = 0; r < 5; r++) {
            set.append(r > 0 ? ",[" : "[").append(r).append(',').append(r).append(',').append(r).append(']');
        }
        set.append(']');
        start("reels", "{\"regular\": " + set + ", \"free\": " + set + "}");
        run("click splash");
    }
}
