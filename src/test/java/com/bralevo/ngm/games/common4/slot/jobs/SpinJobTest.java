package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SpinJobTest extends GameTestSupport {

    @Test
    public void spinPaysTheLineWinsOfTheStops() {
        start();
        // Stops 0 on every reel show rows 0, 1, 2 of each strip: three full lines of symbols 0, 1, 2.
        spinWithStops("0,0,0,0,0");
        JMObject<JMNode> win = lastPageMessage("win");
        assertEquals(48, (int) win.getInt("winAmount"));
        assertEquals(10000 - 5 + 48, (int) lastPageMessage("setState").getInt("balance"));
        assertEquals("FUN 100.43", screen("bottom.balance"));
    }
}
