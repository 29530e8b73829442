/*
 * Checks the bonus scene's balance panel, which each test lays over the started game's stage. With
 * balance_always_on_top set, the panel shows the demo balance and follows each spin. Without it,
 * no value is shown.
 */
package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.ui.stage.BaseBonusScene;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BonusSceneJobTest extends GameTestSupport {

    @Test
    public void bonusSceneShowsTheBalanceAndFollowsIt() {
        start("balance_always_on_top", "true");
        showBonusScene();
        assertEquals("Demo balance", screen("balance.title"));
        assertEquals("FUN 100.00", screen("balance.value"));
        // Stops 3,7,11,2,9 win nothing: the bet of 5 is taken; stops 0 then win 48 after the tick-up.
        spinWithStops("3,7,11,2,9");
        assertEquals("FUN 99.95", screen("balance.value"));
        spinWithStops("0,0,0,0,0");
        // Both spins take the bet of 5: 10000 - 5 - 5 + 48 = 10038, shown as FUN 100.38.
        assertEquals("FUN 100.38", screen("balance.value"));
    }

    @Test
    public void balancePanelFollowsTheConfigAndTheGameMode() {
        start();
        showBonusScene();
        assertNull(screen("balance.value"));
        start("balance_always_on_top", "true", "offline", "{\"balance\": 2500, \"game_mode\": \"REAL\"}");
        showBonusScene();
        assertEquals("Balance", screen("balance.title"));
        // Only digits and the dot are kept, so the offline balance 2500 must read 25.00 whatever
        // sign precedes it.
        assertEquals("25.00", screen("balance.value").replaceAll("[^0-9.]", ""));
    }

    private void showBonusScene() {
        Stage.addOverlay(Scenes.getInstance(BaseBonusScene.class));
    }
}
