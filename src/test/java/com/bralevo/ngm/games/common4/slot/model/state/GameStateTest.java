/*
 * Drives GameState through its modes. triggerFeature only queues a mode, and startCurrentMode
 * makes it active. Each update spends one spin of the active mode, and stopCurrentMode drops it so
 * the regular reels come back. The order trigger, start, update is needed for the spin counts
 * below to hold.
 */
package com.bralevo.ngm.games.common4.slot.model.state;

import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameStateTest extends GameTestSupport {

    @Test
    public void freeSpinsPendingActiveRetriggeredAndStopped() {
        start();
        GameState state = SlotGame.state();
        assertTrue(state.isRoundFinished());
        state.triggerFeature("free-spins", 5);
        // Until startCurrentMode runs, the free spins stay pending and the reels set is still the
        // regular one.
        assertTrue(state.isBeforeFreeSpins());
        assertFalse(state.isFreeSpins());
        assertEquals("regular", state.getReelsSet());
        state.startCurrentMode();
        assertTrue(state.isFreeSpins());
        assertEquals("free", state.getReelsSet());
        // One spin is spent here, which leaves the 4 that the retrigger adds to.
        state.update();
        // Retrigger: 3 more spins wait for the intro, then join the 4 left.
        state.triggerFeature("free-spins", 3);
        assertTrue(state.isBeforeMoreFreeSpins());
        state.startCurrentMode();
        assertFalse(state.isBeforeFeature());
        assertEquals(7, state.getFreeSpinsMode().getSpinsLeft());
        for (int i = 0; i < 7; i++) {
            assertFalse(state.isFeatureFinished());
            state.update();
        }
        assertTrue(state.isFeatureFinished());
        // Stopping returns the mode that ended. Once nothing is left to stop, the call at the end
        // returns null.
        assertTrue(state.stopCurrentMode() instanceof FreeSpinsMode);
        assertTrue(state.isRoundFinished());
        assertEquals("regular", state.getReelsSet());
        assertEquals(null, state.stopCurrentMode());
    }

    @Test
    public void autoplayIsNotAFeatureAndPausesUnderFreeSpins() {
        start();
        GameState state = SlotGame.state();
        // Autoplay is built by hand as a ReelsSpinMode holding the autoplay feature, so it counts
        // spins but is not reported as a feature.
        ReelsSpinMode autoplay = new ReelsSpinMode();
        autoplay.setFeature(SlotGame.config().getFeatures().get("autoplay"));
        autoplay.setSpinsLeft(10);
        state.addMode(autoplay);
        state.startCurrentMode();
        assertTrue(state.isAutoPlay());
        assertTrue(state.isAutoSpin());
        assertFalse(state.isAnyFeature());
        state.update();
        assertEquals(9, autoplay.getSpinsLeft());
        state.triggerFeature("free-spins", 5);
        state.startCurrentMode();
        // With free spins on top, update spends a free spin (5 to 4) and leaves the autoplay count
        // at 9.
        state.update();
        assertEquals(4, state.getFreeSpinsMode().getSpinsLeft());
        assertEquals(9, autoplay.getSpinsLeft());
        // Stopping autoplay leaves the free spins running.
        state.stopAutoPlay();
        assertFalse(state.isAutoPlay());
        assertTrue(state.isFreeSpins());
    }
}
