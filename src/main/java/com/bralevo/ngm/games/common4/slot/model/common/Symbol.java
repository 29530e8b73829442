package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.utils.Configurable;

import java.util.ArrayList;
import java.util.List;

/**
 * One configured symbol. Keys: "id" (UI id), "payout_id" (math id, default the UI id), "slice"
 * (slice id, default "symbol_&lt;id&gt;"), "slices" (slice ids by blurring level, default [slice]),
 * "order" (paint order, default 0).
 */
public class Symbol implements Configurable<JMObject<JMNode>> {

    private int id;
    private int payoutId;
    private String sliceId;
    private final List<String> sliceIds = new ArrayList<String>();
    private int order;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        id = cfg.getInt("id", id);
        payoutId = cfg.getInt("payout_id", id);
        sliceId = cfg.getString("slice") != null ? cfg.getString("slice") : "symbol_" + id;
        order = cfg.getInt("order", order);
        sliceIds.clear();
        if (cfg.isArray("slices")) {
            JMArray<JMNode> slices = cfg.get("slices");
            for (int i = 0; i < slices.size(); i++) {
                sliceIds.add(slices.getString(i));
            }
        }
        if (sliceIds.isEmpty()) {
            sliceIds.add(sliceId);
        }
    }

    public int getId() {
        return id;
    }

    public int getPayoutId() {
        return payoutId;
    }

    public String getSliceId() {
        return sliceId;
    }

    public Slice getSlice() {
        return Resources.slice(sliceId);
    }

    /**
     * @return slices by blurring level; the last one is the most blurred
     */
    public List<Slice> getSlices() {
        List<Slice> slices = new ArrayList<Slice>(sliceIds.size());
        for (String s : sliceIds) {
            slices.add(Resources.slice(s));
        }
        return slices;
    }

    public int getOrder() {
        return order;
    }
}
