/*
 * Checks a regular spin end to end: the paid line win, the bet taken on a loss, the stop button
 * with and without the regulation that disables it, and the refusals for balance and bet limits.
 * Each check reads the last page messages and the shown balance after a cheat spin on fixed stops.
 */
package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SpinJobTest extends GameTestSupport {

    @Test
    public void spinPaysTheLineWinsOfTheStops() {
        start();
        // Stops 0 on every reel show rows 0, 1, 2 of each strip: three full lines of symbols 0, 1, 2.
        spinWithStops("0,0,0,0,0");
        JMObject<JMNode> win = lastPageMessage("win");
        assertEquals(48, (int) win.getInt("winAmount"));
        assertEquals(10000 - 5 + 48, (int) lastPageMessage("setState").getInt("balance"));
        // The shown balance formats the amount in hundredths: 10043 is 100.43.
        assertEquals("FUN 100.43", screen("bottom.balance"));
    }

    @Test
    public void losingSpinTakesTheBetFromTheShownBalance() {
        start();
        // Reels 0 and 1 show 0,1,2 and 6,4,0: no line starts with a pair; 2 scatters pay 0.
        spinWithStops("0,10,0,10,0");
        // No win message is sent for a losing spin.
        assertEquals(null, lastPageMessage("win"));
        assertEquals(10000 - 5, (int) lastPageMessage("setState").getInt("balance"));
        assertEquals("FUN 99.95", screen("bottom.balance"));
    }

    @Test
    public void stopButtonStopsTheReelsAtTheResultUnlessForbidden() {
        start();
        // A spin runs ~2.5 s; 600 ms after the start the reels still turn unless stopped.
        run("click splash", "type cheats.input test 0,0,0,0,0", "click cheats.apply", "wait 300", "click stop", "wait 300");
        assertFalse(reelsSpinning());
        assertEquals(48, (int) lastPageMessage("win").getInt("winAmount"));
        // With spin_stop_disabled the same click leaves the reels turning until the spin runs its
        // full course.
        start("regulations", "{\"spin_stop_disabled\": true}");
        run("click splash", "type cheats.input test 0,0,0,0,0", "click cheats.apply", "wait 300", "click stop", "wait 300");
        assertTrue(reelsSpinning());
        run("wait 6000");
        assertFalse(reelsSpinning());
    }

    @Test
    public void spinIsRefusedWithoutBalanceOrOutsideTheLimits() {
        // Balance 4 does not cover the total bet 5: no spin, the page tells the player.
        start("offline", "{\"balance\": 4}");
        spinWithStops("0,0,0,0,0");
        // A refused spin leaves the balance as it was and sends the reason as an info message,
        // with the amount formatted the same way.
        assertRefused(4, "Not enough balance for the bet of FUN 0.05");
        // Equal balance and no win, but the total bet 5 is above max_bet 4 here and below min_bet
        // 6 in the next case.
        start("offline", "{\"balance\": 10000, \"max_bet\": 4}");
        spinWithStops("0,0,0,0,0");
        assertRefused(10000, "The bet exceeds the limit of FUN 0.04");
        start("offline", "{\"balance\": 10000, \"min_bet\": 6}");
        spinWithStops("0,0,0,0,0");
        assertRefused(10000, "The bet is below the limit of FUN 0.06");
    }

    private boolean reelsSpinning() {
        return lastPageMessage("setState").getBoolean("reelState");
    }

    /**
     * Checks a refusal: the message text, the unchanged balance, no win message and idle reels.
     */
    private void assertRefused(int balance, String message) {
        assertEquals(message, lastPageMessage("infoMessage").getString("text"));
        assertEquals(balance, (int) lastPageMessage("setState").getInt("balance"));
        assertEquals(null, lastPageMessage("win"));
        assertFalse(reelsSpinning());
    }
}
