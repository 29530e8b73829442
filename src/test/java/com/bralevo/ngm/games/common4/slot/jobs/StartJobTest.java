package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartJobTest extends GameTestSupport {

    @Test
    public void startShowsTheMainSceneAndTellsThePage() {
        start();
        // The page learns the 5 reels of 3 rows and the 5 paylines of the config, then the state:
        // balance 10000, 1 coin of size 1 on each of 5 lines = total bet 5.
        JMObject<JMNode> init = lastPageMessage("setInitState");
        assertEquals("[3,3,3,3,3]", init.get("reels").toString());
        assertEquals("[[1,1,1,1,1],[0,0,0,0,0],[2,2,2,2,2],[0,1,2,1,0],[2,1,0,1,2]]", init.get("paylines").toString());
        JMObject<JMNode> state = lastPageMessage("setState");
        assertEquals(10000, (int) state.getInt("balance"));
        assertEquals(5, (int) state.getInt("totalBet"));
        assertEquals("FUN 100.00", screen("bottom.balance"));
        assertEquals("FUN 0.05", screen("bottom.bet"));
        // Nothing stored yet: the reels stand at random stops of the 20-symbol strips.
        List<Integer> stops = SlotGame.engine().getDisplay().getReelStops();
        assertEquals(5, stops.size());
        for (int stop : stops) {
            assertTrue(stop >= 0 && stop < 20);
        }
    }
}
