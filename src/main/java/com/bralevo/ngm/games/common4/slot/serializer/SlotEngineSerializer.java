/*
 * Saves and restores the engine's bet and reel positions as a JSON object. write collects lines,
 * coins per line, coin size and the display's reel stops. It skips the bet fields when there is no
 * bet and the stops when they are null. parse reads the same keys back, writes each value that is
 * present into the engine's Bet, and pushes the stops to the display. The keys are the Key enum
 * names, so renaming a constant stops previously saved data from being read.
 */
package com.bralevo.ngm.games.common4.slot.serializer;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumber;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.common.IBet;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;
import java.util.List;

public class SlotEngineSerializer implements Serializer {

    protected SlotEngine slotEngine;

    public SlotEngineSerializer(SlotEngine slotEngine) {
        this.slotEngine = slotEngine;
    }

    @Override
    public String write() {
        JMObject<JMNode> json = new JMBasicObject();
        writeLines(json);
        writeCoinsOnLine(json);
        writeCoinNominal(json);
        writeReelStops(json);
        return json.toString();
    }

    private void writeCoinNominal(JMObject<JMNode> json) {
        IBet bet = slotEngine.getBet();
        if (bet != null) {
            json.put(Key.coinNominal.toString(), bet.getCoinSize());
        }
    }

    private void writeCoinsOnLine(JMObject<JMNode> json) {
        IBet bet = slotEngine.getBet();
        if (bet != null) {
            json.put(Key.coinOnLine.toString(), bet.getCoinsPerLine());
        }
    }

    private void writeLines(JMObject<JMNode> json) {
        IBet bet = slotEngine.getBet();
        if (bet != null) {
            json.put(Key.lines.toString(), bet.getLines());
        }
    }

    private void writeReelStops(JMObject<JMNode> json) {
        // getDisplay() is dereferenced without a check, so write needs an engine whose display
        // exists.
        List<Integer> reelStops = slotEngine.getDisplay().getReelStops();
        if (reelStops != null) {
            json.put(Key.stops.toString(), new JMNumberArray(reelStops));
        }
    }

    @Override
    public void parse(String serialized) {
        // Each field is optional: a missing key yields null, and its parse helper then leaves the
        // engine's value untouched.
        JMObject<JMNode> object = JMM.parse(serialized);
        parseLines(object.getInt(Key.lines.toString()));
        parseCoinsOnLine(object.getInt(Key.coinOnLine.toString()));
        parseCoinNominal(object.getInt(Key.coinNominal.toString()));
        // The stops node is cast to a number array, so a stops value that is not an array fails
        // here with ClassCastException.
        parseReelStops((JMArray<JMNumber>) object.get(Key.stops.toString()));
    }

    private void parseCoinNominal(Integer coinSize) {
        if (coinSize != null) {
            // parse requires the engine to already hold a bet, since getBet() is used here without
            // the null check that write has.
            Bet bet = slotEngine.getBet();
            bet.setCoinSize(coinSize);
        }
    }

    private void parseCoinsOnLine(Integer coinsPerLine) {
        if (coinsPerLine != null) {
            Bet bet = slotEngine.getBet();
            bet.setCoinsPerLine(coinsPerLine);
        }
    }

    private void parseLines(Integer lines) {
        if (lines != null) {
            Bet bet = slotEngine.getBet();
            bet.setLines(lines);
        }
    }

    private void parseReelStops(JMArray<JMNumber> reelStops) {
        if (reelStops != null) {
            List<Integer> list = new ArrayList<>();
            // Each number is narrowed with asInt, and the order stays as stored before the list is
            // handed to the display.
            for (JMNumber number : reelStops) {
                list.add(number.asInt());
            }
            slotEngine.getDisplay().update(list);
        }
    }

    private enum Key {
        stops, lines, coinOnLine, coinNominal, totalWin
    }
}
