package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.ui.stage.PaytableScene;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PaytableJobTest extends GameTestSupport {

    @Test
    public void paytableOpensSwipesAndClosesByButtonOrPage() {
        start();
        run("click splash", "click paytable", "wait 100");
        assertTrue(Stage.getCurrentScene() instanceof PaytableScene);
        assertEquals("paytable", lastPageMessage("openMenu").getString("menuType"));
        assertEquals("paytable", lastPageMessage("activeScene").getString("sceneId"));
        // The pages stack down in a 660-high container: a swipe up of 400 (> 0.2 x 660) turns to
        // page 2 at -660, a swipe back down returns to page 1.
        assertTrue(Stage.drag("pages.container", 640, 500, 640, 100));
        run("wait 500");
        assertEquals(-660f, Stage.find("pages").transform().ty(), 0.5f);
        Stage.drag("pages.container", 640, 100, 640, 500);
        run("wait 500");
        assertEquals(0f, Stage.find("pages").transform().ty(), 0.5f);

        run("click close", "wait 100");
        assertTrue(Stage.getCurrentScene() instanceof SlotMainScene);
        assertEquals("paytable", lastPageMessage("closeMenu").getString("menuType"));
        // The page's close events close it too, each one once (the handlers go with the scene).
        for (String event : new String[]{"closeScene", "closeButton"}) {
            run("click paytable", "wait 100");
            assertTrue(Stage.getCurrentScene() instanceof PaytableScene);
            run("platform {\"classifier\":\"" + event + "\"}", "wait 100");
            assertTrue(Stage.getCurrentScene() instanceof SlotMainScene);
        }
        assertEquals(3, pageMessages("closeMenu").size());
        assertEquals(3, count("showCloseButton", "show", false));
        // Back on the main scene the page's close events no longer reach the paytable.
        run("platform {\"classifier\":\"closeScene\"}", "wait 100");
        assertEquals(3, count("showCloseButton", "show", false));
    }

    private int count(String classifier, String key, boolean value) {
        int n = 0;
        for (JMObject<JMNode> msg : pageMessages(classifier)) {
            n += msg.getBoolean(key) == value ? 1 : 0;
        }
        return n;
    }
}
