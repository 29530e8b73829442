package com.bralevo.ngm.games.common4.slot.ui.widgets.winlines;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the "lines" config: the visible row it crosses on each reel
 * ("definition", e.g. [1, 1, 1, 1, 1]) and its win multiplier ("multiplier", default 1).
 */
public class Payline {

    private final int[] rows;
    private final float multiplier;

    public Payline(JMObject<JMNode> cfg) {
        List<Integer> list = new ArrayList<Integer>();
        JMM.intCollection(cfg.get("definition"), list);
        rows = new int[list.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.get(i);
        }
        multiplier = cfg.getFloat("multiplier", 1f);
    }

    /**
     * Row on each reel, index = reel.
     */
    public int[] getRows() {
        return rows;
    }

    public float getMultiplier() {
        return multiplier;
    }
}
