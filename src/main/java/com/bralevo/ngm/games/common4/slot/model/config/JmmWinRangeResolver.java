package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.ngm.games.common4.core.model.IWinRangeResolver;
import com.bralevo.utils.Configurable;

import java.util.ArrayList;
import java.util.List;

/**
 * Win ranges from strings such as "<5*tb" (see {@link WinRange}). A win of 0 or less is range 0;
 * otherwise the first range that matches gives its index + 1, and a win above every range gives
 * the number of ranges + 1. For example ["<5*tb", "<20*tb"] gives 1, 2 or 3 for any win.
 */
public class JmmWinRangeResolver implements IWinRangeResolver, Configurable<JMNode> {

    protected List<WinRange> ranges = new ArrayList<WinRange>();

    @Override
    public Integer getWinRange(long win) {
        if (win <= 0) {
            return 0;
        }
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i).compare(win)) {
                return i + 1;
            }
        }
        return ranges.size() + 1;
    }

    /**
     * Takes an array of range strings. Null or any other node keeps the current ranges.
     */
    @Override
    public void setup(JMNode cfg) {
        if (cfg instanceof JMArray) {
            List<WinRange> list = new ArrayList<WinRange>();
            for (JMNode node : (JMArray<?>) cfg) {
                WinRange range = new WinRange();
                range.setup(node);
                list.add(range);
            }
            ranges = list;
        }
    }

    /**
     * Replaces the ranges with ones parsed from the strings; null keeps the current ranges.
     */
    public void setRangesConfig(List<String> rangesConfig) {
        if (rangesConfig != null) {
            List<WinRange> list = new ArrayList<WinRange>();
            for (String s : rangesConfig) {
                list.add(new WinRange(s));
            }
            ranges = list;
        }
    }
}
