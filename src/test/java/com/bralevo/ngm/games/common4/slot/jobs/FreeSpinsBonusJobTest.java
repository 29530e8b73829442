package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FreeSpinsBonusJobTest extends GameTestSupport {

    private static final String START_FSB = "platform {\"classifier\":\"startFSB\",\"freeSpinsCount\":2}";

    // A bonus spin: the cheat alone does not spin during a feature, the spin button does.
    private void bonusSpin(String stops) {
        run("type cheats.input test " + stops, "click cheats.apply", "click spin", "wait 6000");
    }

    private int state(String key) {
        return lastPageMessage("setState").getInt(key);
    }

    private boolean controls() {
        return lastPageMessage("setUiElementsState").getBoolean("controls");
    }

    @Test
    public void pageStartsABonusAtTheAnsweredCoinSizeAndHearsItsEnd() {
        start();
        run("click splash", START_FSB, "wait 3000");
        // Offline coin-size answer ["2", "1"]: coin size 2, 1 coin per line, 5 paylines = 10.
        assertTrue(lastPageMessage("startFSB").getBoolean("success"));
        assertEquals(10, state("totalBet"));
        assertEquals("2", screen("fsb.counter"));
        // Stops 0 pay 48 per line bet: 96 at line bet 2, and the bonus spin takes no bet.
        bonusSpin("0,0,0,0,0");
        assertEquals(10096, state("balance"));
        assertEquals("1", screen("fsb.counter"));
        // The bonus bet stays fixed while the other controls are back.
        assertFalse(lastPageMessage("setState").getBoolean("betPlusButton"));
        assertFalse(Stage.click("bet.max"));
        run("click fsb.info");
        assertNotNull(screen("fsb.info.popup.text"));
        assertFalse(controls());
        run("click fsb.info.popup.ok");
        assertNull(screen("fsb.info.popup.text"));
        assertTrue(controls());
        bonusSpin("0,0,0,0,0");
        assertEquals("0", screen("fsb.counter"));
        // The next press ends the spent bonus: the page hears it and the player's bet is back.
        run("click spin", "wait 3000");
        assertEquals(0, (int) lastPageMessage("stopFSB").getInt("remainingRounds"));
        assertEquals(5, state("totalBet"));
        assertEquals(10192, state("balance"));
        assertNull(screen("fsb.counter"));
    }

    @Test
    public void badAnswerRefusesTheBonusTheBonusBetIsNotStoredAndCancelReportsThePageCount() {
        start("offline", "{\"balance\":10000,\"fsb_coinsize\":[\"3\"]}");
        run("click splash", START_FSB, "wait 3000");
        // One entry instead of coin size and coins per line: refused, the player's bet stays.
        assertFalse(lastPageMessage("startFSB").getBoolean("success"));
        assertEquals(5, state("totalBet"));
        assertNull(screen("fsb.counter"));

        start();
        run("click splash", START_FSB, "wait 3000");
        bonusSpin("0,0,0,0,0");
        // A reload during the bonus restores the player's bet 5, not the bonus bet 10.
        start();
        assertEquals(5, state("totalBet"));

        run("click splash", START_FSB, "wait 3000");
        // The page sets the spins left; cancelling reports them and restores the bet.
        run("platform {\"classifier\":\"updateFSB\",\"freeSpinsCount\":7}", "click fsb.cancel", "wait 3000");
        assertEquals(7, (int) lastPageMessage("stopFSB").getInt("remainingRounds"));
        assertEquals(5, state("totalBet"));
        spinWithStops("0,0,0,0,0");
        assertEquals(10000 - 5 + 48, state("balance"));
    }
}
