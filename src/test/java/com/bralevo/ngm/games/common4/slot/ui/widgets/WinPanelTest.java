/*
 * Drives the slot game through scripted test steps: start, a splash click, then spins with fixed
 * reel stops. It checks two things: which tick-up events a win panel handler hears, and where the
 * node named "big" rests afterwards.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class WinPanelTest extends GameTestSupport {

    @Test
    public void tickupHandlerHearsOneTickupStartAndEnd() {
        start();
        run("click splash");
        // Final so the anonymous handler can append to it; the list keeps the callbacks in the
        // order they fire.
        final List<String> heard = new ArrayList<String>();
        // The cast expects the current scene to be a SlotMainScene once the splash is clicked; any
        // other scene throws ClassCastException.
        WinPanel panel = ((SlotMainScene<?>) Stage.getCurrentScene()).view().winPanel();
        panel.addTickupHandler(new AnimationHandler() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onEnd() {
                heard.add("end");
            }
        });
        // Both spins use the same stops, so a second tick-up would add a second start/end pair if
        // the handler stayed registered.
        spinWithStops("0,0,0,0,0");
        spinWithStops("0,0,0,0,0");
        // The handler removes itself after its tick-up, so the second win is not heard.
        assertEquals("[start, end]", heard.toString());
    }

    @Test
    public void aGrownPlateHidesOnePanelHeightDown() {
        start();
        run("click splash");
        // 48 is range 3: the big plate grows, then shrinks back after its pause.
        spinWithStops("0,0,0,0,0");
        run("wait 3000", "click spin", "wait 1000");
        // Reads ty only after the final waits. The 0.01 tolerance absorbs float rounding in the
        // transform.
        assertEquals(200f, Stage.find("big").transform().ty(), 0.01f);
    }
}
