package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BetJobTest extends GameTestSupport {

    @Test
    public void betButtonsChangeTheBetAndSaveTheEngineState() throws IOException {
        play();
        // total bet = coin size x 1 coin x lines; coin sizes 1, 2, 5, 10; 5 lines at most.
        assertBet("bet.coin.plus", 2, 5);
        assertBet("bet.lines.minus", 2, 4);
        assertBet("bet.lines.plus", 2, 5);
        assertBet("bet.coin.minus", 1, 5);
        // The side button of line 3 plays lines 1 to 3.
        assertBet("side.3", 1, 3);
        // Bet max plays all 5 lines and spins at once: 10000 - 5 while the reels turn.
        assertBet("bet.max", 1, 5);
        JMObject<JMNode> state = lastPageMessage("setState");
        assertEquals(10000 - 5, (int) state.getInt("balance"));
        assertTrue(state.getBoolean("reelState"));
    }

    @Test
    public void betChangesFollowTheBalanceBehaviourAndTheBounds() throws IOException {
        // At 1 coin and 5 lines the smallest coin and the most lines are reached.
        play();
        assertEquals("- (disabled)", screen("bet.coin.minus"));
        assertEquals("+ (disabled)", screen("bet.lines.plus"));
        for (int i = 0; i < 3; i++) {
            run("click bet.coin.plus");
        }
        assertEquals("+ (disabled)", screen("bet.coin.plus"));
        assertEquals(50, (int) lastPageMessage("setState").getInt("totalBet"));
        // bet_increase, balance 3 below the bet 5: a smaller bet (4) passes, a bigger (8) is refused
        // and the page tells the player the current bet.
        play("offline", "{\"balance\": 3}");
        assertBet("bet.lines.minus", 1, 4);
        assertBet("bet.coin.plus", 1, 4);
        assertEquals("Not enough balance for the bet of FUN 0.04", lastPageMessage("infoMessage").getString("text"));
    }

    // A new game with nothing stored, the splash closed.
    private void play(String... overrides) {
        stored().delete();
        start(overrides);
        run("click splash");
    }

    private File stored() {
        return new File(storage.getRoot(), "example.properties");
    }

    // Clicks, then checks the bet told to the page and the engine state stored in the storage.
    private void assertBet(String button, int coin, int lines) throws IOException {
        run("click " + button);
        assertEquals(coin * lines, (int) lastPageMessage("setState").getInt("totalBet"));
        Properties stored = new Properties();
        InputStream in = new FileInputStream(stored());
        try {
            stored.load(in);
        } finally {
            in.close();
        }
        JMObject<JMNode> engine = JMHelper.asObject(JMHelper.parse(stored.getProperty("slot_engine")));
        assertEquals(coin, (int) engine.getInt("coinNominal"));
        assertEquals(lines, (int) engine.getInt("lines"));
    }
}
