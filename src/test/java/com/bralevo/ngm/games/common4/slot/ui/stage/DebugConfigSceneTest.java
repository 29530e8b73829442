package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.widget.Widget;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DebugConfigSceneTest extends GameTestSupport {

    @Test
    public void reelFieldsAreParsedOrKeepThePreviousValues() {
        start();
        run("click debug", "click debug.config");
        DebugConfigScene<?> scene = Scenes.getInstance(DebugConfigScene.class);
        // Any token but "up" (any case) is DOWN; a delay list that does not parse keeps the old one.
        edit("click switchReelsCfgBtn", "type reelsDirections up,x,Down,UP,down",
                "type nextReelStopDelay 50,x", "type nextReelStartDelay 10, 20");
        assertEquals("UP,DOWN,DOWN,UP,DOWN", screen("reelsDirections"));
        assertEquals("200", screen("nextReelStopDelay"));
        assertEquals("10,20", screen("nextReelStartDelay"));
        assertTrue(scene.getReelsConfig().getDirections().get(0).isUp());
        assertEquals(20, (int) scene.getReelsConfig().getNextReelStartDelay().get(1));
        assertTrue(scene.useCustomReelsConfig());
        // One direction per reel or none is taken; turbo forces the configured reels.
        edit("type reelsDirections up,up");
        assertEquals("UP,DOWN,DOWN,UP,DOWN", screen("reelsDirections"));
        SlotGame.settings().setTurbo(true);
        assertFalse(scene.useCustomReelsConfig());
    }

    @Test
    public void animationSettingsApplyWhileSwitchedOn() {
        start();
        run("click debug", "click debug.config");
        SlotGameConfiguration.Animations animations = SlotGame.config().getAnimationsConfig();
        // Fractions are cut: 250.9 gives 250.
        edit("click switchAnimationsCfgBtn", "type firstToggle 123", "type secondToggle 250.9");
        assertEquals(123, animations.getFastLineToggleDuration());
        assertEquals(250, animations.getLineToggleDuration());
        // Switched off, the values at the scene's start (500 and 1000 by default) come back.
        edit("click switchAnimationsCfgBtn");
        assertEquals(500, animations.getFastLineToggleDuration());
        assertEquals(1000, animations.getLineToggleDuration());
    }

    @Test
    public void aViewWithoutTheMatchToggleOpens() {
        start();
        run("click debug", "click debug.config");
        DebugConfigScene<?> scene = Scenes.getInstance(DebugConfigScene.class);
        Widget match = (Widget) scene.view().match();
        match.getParent().removeChildren(match);
        scene.init();
        edit("click switchAnimationsCfgBtn", "type firstToggle 123");
        assertEquals(123, SlotGame.config().getAnimationsConfig().getFastLineToggleDuration());
    }

    // Runs the commands in the open debug config, closes it with its top button and opens it again.
    private void edit(String... commands) {
        run(commands);
        run("click close", "click debug", "click debug.config");
    }
}
