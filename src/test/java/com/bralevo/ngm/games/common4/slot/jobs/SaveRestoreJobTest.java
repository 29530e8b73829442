/*
 * Checks what survives from one game start to the next in the same storage: the bet, the reel
 * stops and the autoplay slider. Offline mode and the free-spins bonus bet leave nothing behind,
 * and a broken game's server state wins over stored data. Each test plays one session through
 * play, then calls start again and reads the restored setState and screen.
 */
package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class SaveRestoreJobTest extends GameTestSupport {

    /**
     * A page message asking for a free-spins bonus of 3 spins.
     */
    private static final String START_FSB = "platform {\"classifier\":\"startFSB\",\"freeSpinsCount\":3}";

    @Test
    public void betStopsAndWheelAreRestoredOnTheNextStart() {
        // The second start reads what the first session stored.
        play();
        start();
        // Coin 2 x 5 lines, the cheat's stops and the slider's middle of [5, 10, 25, -1] (index 2).
        assertEquals(10, (int) state().getInt("totalBet"));
        assertEquals(Arrays.asList(3, 7, 11, 2, 9), SlotGame.engine().getDisplay().getReelStops());
        assertEquals(2, (int) state().<JMObject<JMNode>>get("autoCurrentSpin").getInt("currPosition"));
        assertEquals("25 spins", screen("selector.value"));
        assertEquals("FUN 0.10", screen("bottom.bet"));
    }

    @Test
    public void nothingIsStoredOfflineNorTheBonusBet() {
        play("offline_mode", "true");
        start("offline_mode", "true");
        // Coin 1 x 5 lines and slider index 0, the values before play changed them, so nothing was
        // stored offline.
        assertEquals(5, (int) state().getInt("totalBet"));
        assertEquals(0, (int) state().<JMObject<JMNode>>get("autoCurrentSpin").getInt("currPosition"));
        // The free-spins bonus bet (offline fsb_coinsize: coin 2) replaces the bet but is not stored.
        start();
        run("click splash", START_FSB, "wait 1000");
        // The bonus coin 2 doubles the total bet to 10. The next start is back to 5, so it was
        // never saved.
        assertEquals(10, (int) state().getInt("totalBet"));
        start();
        assertEquals(5, (int) state().getInt("totalBet"));
    }

    @Test
    public void brokenGameSkipsTheStoredStateAndResumes() {
        play();
        // The offline server reports a broken round with its own reel stops, and these override
        // the stored 3,7,11,2,9.
        start("offline", "{\"balance\": 10000, \"broken\": true, \"reelinfo\": [4,8,12,16,1]}");
        // The server's state wins over the stored one; controls wait for the resumed round.
        assertEquals("stop 4", screen("reel.0"));
        assertEquals("stop 1", screen("reel.4"));
        assertNull(screen("splash.text"));
        assertEquals(5, (int) state().getInt("totalBet"));
        // The broken flag is cleared once the round has been resumed.
        assertFalse(SlotGame.user().getGameData().isBroken());
        // Raising the bet stays disabled until the resumed round is played out by the next spin.
        assertEquals(false, state().getBoolean("betPlusButton"));
        spinWithStops("0,0,0,0,0");
        assertEquals(10000 - 5 + 48, (int) state().getInt("balance"));
        assertEquals(true, state().getBoolean("betPlusButton"));
    }

    private void play(String... overrides) {
        start(overrides);
        // Closes the splash, opens autoplay, picks the slider's middle entry and raises the coin,
        // then spins on fixed stops so the next start has a known state to restore.
        run("click splash", "click autoplay.toggle", "wait 1000", "click selector", "click bet.coin.plus");
        spinWithStops("3,7,11,2,9");
    }

    private JMObject<JMNode> state() {
        return lastPageMessage("setState");
    }
}
