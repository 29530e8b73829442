/*
 * Round-trips saved game data through two serializers. SlotEngineSerializer writes the engine's
 * lines, coins per line, coin size and reel stops as JSON, and parsing applies only the keys
 * present, leaving the rest of the engine as it was. BaseMainActivitySerializer saves the autoplay
 * wheel index and restores it only when the stored value lies inside the range the test accepts.
 */
package com.bralevo.ngm.games.common4.slot.serializer;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplayPanel;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SerializersTest extends GameTestSupport {

    @Test
    public void engineStateIsWrittenAndPartialInputKeepsTheRest() {
        start();
        SlotEngine engine = SlotGame.engine();
        SlotEngineSerializer serializer = new SlotEngineSerializer(engine);
        engine.setCoinSize(2);
        engine.getDisplay().update(Arrays.asList(4, 3, 2, 1, 0));
        // Coin size 2 is written as coinNominal, apart from coinOnLine, which stays 1.
        JMObject<JMNode> saved = JMM.parse(serializer.write());
        assertEquals(5, (int) saved.getInt("lines"));
        assertEquals(1, (int) saved.getInt("coinOnLine"));
        assertEquals(2, (int) saved.getInt("coinNominal"));
        assertEquals(Arrays.asList(4, 3, 2, 1, 0), JMM.intCollection(saved.get("stops"), new java.util.ArrayList<Integer>()));
        // Only lines changes; coin size and stops keep their values.
        serializer.parse("{\"lines\":2}");
        assertEquals(2, engine.getBet().getLines());
        assertEquals(2, engine.getBet().getCoinSize());
        assertEquals(Arrays.asList(4, 3, 2, 1, 0), engine.getDisplay().getReelStops());
        serializer.parse("{\"stops\":[9,9,9,9,9]}");
        assertEquals(Arrays.asList(9, 9, 9, 9, 9), engine.getDisplay().getReelStops());
        // Total bet follows the kept bet: 2 lines x 1 coin x size 2 = 4.
        assertEquals(4, engine.getBet().getTotalBet());
    }

    @Test
    public void wheelIndexIsRestoredOnlyInsideTheValues() {
        start();
        AutoplayPanel autoplay = (AutoplayPanel) Stage.find("autoplay");
        BaseMainActivitySerializer serializer = new BaseMainActivitySerializer(autoplay);
        // Autoplay values [5, 10, 25, -1]: indexes 1..3 are restored.
        autoplay.getSlider().setIndex(1);
        // Null, an empty object, index 0 and index 4 (past the 4 values) all leave the index at 1.
        serializer.parse(null);
        serializer.parse("{}");
        serializer.parse("{\"wheel\":0}");
        serializer.parse("{\"wheel\":4}");
        assertEquals(1, autoplay.getSlider().getIndex());
        serializer.parse("{\"wheel\":3}");
        assertEquals(3, autoplay.getSlider().getIndex());
        // write() reports the index now on the slider, so a parse followed by write gives the same
        // value back.
        assertEquals(3, (int) JMM.parse(serializer.write()).getInt("wheel"));
    }
}
