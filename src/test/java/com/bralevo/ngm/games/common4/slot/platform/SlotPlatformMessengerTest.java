/*
 * Checks the messages the game sends to its page. setInitState describes the symbols and the
 * server type. setState carries the bet, currency, mode, autoplay and which bet buttons are
 * enabled. Each spin's win message lists the paying lines with their amounts and positions, plus a
 * win type taken from the win range. spinWithStops forces the reel stops so the paid amounts are
 * known in advance.
 */
package com.bralevo.ngm.games.common4.slot.platform;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.uicore.project.JMM;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SlotPlatformMessengerTest extends GameTestSupport {

    private static List<Integer> ints(JMNode node) {
        return JMM.intCollection(node, new ArrayList<Integer>());
    }

    @Test
    public void initAndStateDescribeTheGame() {
        start();
        JMObject<JMNode> init = lastPageMessage("setInitState");
        JMArray<JMObject<JMNode>> symbols = init.get("symbols");
        // Symbol types come by index in the init message: 5 is the wild, 6 the scatter, 8 a
        // general symbol.
        assertEquals("wild", symbols.get(5).getString("type"));
        assertEquals("scatter", symbols.get(6).getString("type"));
        assertEquals("general", symbols.get(8).getString("type"));
        JMObject<JMNode> state = lastPageMessage("setState");
        assertEquals(1, (int) state.getInt("lineBet"));
        assertEquals(5, (int) state.getInt("totalLines"));
        assertEquals("STANDARD", init.getString("serverType"));
        assertEquals("FUN ", state.getString("currency"));
        assertEquals("general", state.getString("gameMode"));
        // Before any autoplay starts, the autoPlay field is sent as null.
        assertTrue(JMHelper.isNull(state.get("autoPlay")));
        // Smallest coin and all lines: only coin size + and lines - are enabled.
        assertEquals(true, state.getBoolean("betPlusButton"));
        assertEquals(false, state.getBoolean("betMinusButton"));
        assertEquals(false, state.getBoolean("linePlusButton"));
        assertEquals(Arrays.asList(5, 10, 25, -1), ints(JMM.toObject(state.get("autoCurrentSpin")).get("autoPositions")));
    }

    @Test
    public void aGameWithoutFreeSpinsReportsNoScatter() {
        // With free spins switched off on the regular feature and waves unsupported, symbol 6 is
        // sent as a general symbol instead of a scatter.
        start("features", "{\"regular\": {\"type\": \"reels-spin\", \"reels-set\": \"regular\", \"free\": false},"
                + " \"waves\": {\"type\": \"waves\", \"supported\": false}}");
        JMArray<JMObject<JMNode>> symbols = lastPageMessage("setInitState").get("symbols");
        assertEquals("general", symbols.get(6).getString("type"));
    }

    @Test
    public void winListsEachLineAndItsLevel() {
        start();
        // Stops 0: lines 1, 2, 3 pay 16, 20, 12 = 48, range 3 of <5, <25, <75, <250: a normal win.
        spinWithStops("0,0,0,0,0");
        JMObject<JMNode> win = lastPageMessage("win");
        assertEquals("normalWin", win.getString("winType"));
        JMArray<JMObject<JMNode>> lines = win.get("winLine");
        int sum = 0;
        for (JMObject<JMNode> line : lines) {
            sum += line.getInt("lineWinAmount");
            if (line.getInt("line") == 2) {
                assertEquals(Arrays.asList(4, 0), ints(((JMArray<JMNode>) line.get("positions")).get(4)));
                assertEquals(0, (int) line.getInt("winSymbol"));
            }
        }
        // Only the 3 paying lines of the 5 are listed, and their amounts add up to the round win.
        assertEquals(3, lines.size());
        assertEquals(48, sum);
        // Stops 4: rows of 4s (8), wilds (50) and 0s (20) = 78, range 4 = the big win level.
        spinWithStops("4,4,4,4,4");
        assertEquals(78, (int) lastPageMessage("win").getInt("winAmount"));
        // 78 reaches range 4, the big win level, so the type changes from normalWin (48, range 3)
        // to bigWin.
        assertEquals("bigWin", lastPageMessage("win").getString("winType"));
    }
}
