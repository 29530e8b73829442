/*
 * Checks the splash screen: it shows at start with the menu hidden, its first click only closes
 * it, and its "show again" toggle is kept for the next start. Either skip setting in the config
 * hides it from the start.
 */
package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashJobTest extends GameTestSupport {

    @Test
    public void splashCoversTheGameUntilClosed() {
        start();
        assertEquals("Welcome", screen("splash.text"));
        // The menu stays off while the splash is shown.
        assertFalse(lastPageMessage("setUiElementsState").getBoolean("menu"));
        run("click show_again.toggle");
        // The toggle is stored as a skip setting, which is what hides the splash on the restart
        // below.
        assertTrue(SlotGame.settings().isSkipSplashScreen());
        // The first click on the spin button lands on the splash above it: it only closes it.
        run("click spin");
        // The balance is still 10000, so the first click did not spin. The second click does and
        // takes the bet of 5.
        assertEquals(10000, (int) lastPageMessage("setState").getInt("balance"));
        assertNull(screen("splash.text"));
        assertTrue(lastPageMessage("setUiElementsState").getBoolean("menu"));
        run("click spin");
        assertEquals(10000 - 5, (int) lastPageMessage("setState").getInt("balance"));
        // The next start in the same storage keeps the player's choice.
        start();
        assertNull(screen("splash.text"));
    }

    @Test
    public void skipSettingHidesTheSplash() {
        // Each start uses only one of the two skip settings, and each is enough to hide the
        // splash.
        start("settings", "{\"skip_splash_screen\": true}");
        assertNull(screen("splash.text"));
        assertTrue(lastPageMessage("setUiElementsState").getBoolean("menu"));
        start("settings", "{\"global_skip_splash_screen\": true}");
        assertNull(screen("splash.text"));
    }
}
