// Stand-in for the maker's common game core: picks one of its "values"; the player drags or taps along it.
package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.controls.Control;
import com.bralevo.utils.binding.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

public class SliderBar extends Control {

    protected List<Integer> values = new ArrayList<Integer>();
    private final IntegerProperty index = new IntegerProperty(0);

    // Keys: "values" (numbers), "index" (initial one, default 0).
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("values")) {
            values = JMM.intCollection(cfg.get("values"), new ArrayList<Integer>());
        }
        setIndex(cfg.getInt("index", getIndex()));
    }

    // The values from, from + step, ... up to to; the index stays in range.
    public void initValues(int from, int to, int step) {
        values = new ArrayList<Integer>();
        for (int v = from; step > 0 ? v <= to : v >= to; v += step) {
            values.add(v);
            if (step == 0) {
                break;
            }
        }
        setIndex(getIndex());
    }

    public IntegerProperty indexProperty() {
        return index;
    }

    public int getIndex() {
        return index.getValue();
    }

    // Clamped to the values.
    public void setIndex(int i) {
        index.setValue(Math.max(0, Math.min(i, values.size() - 1)));
    }

    public Integer getValue() {
        return values.isEmpty() ? null : values.get(Math.min(getIndex(), values.size() - 1));
    }

    public List<Integer> getValues() {
        return values;
    }

    // The player picked an index; listeners of the slider get an ActionEvent.
    protected void indexSelected() {
        fireEvent(new ActionEvent());
    }

    @Override
    protected boolean listenInteractions() {
        return isInteractiveAndVisible();
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        pick(event);
    }

    // The release point along the width picks the index (left end = first value).
    @Override
    public void onInteractionEnd(InteractionEvent event) {
        super.onInteractionEnd(event);
        if (pick(event)) {
            indexSelected();
        }
    }

    private boolean pick(InteractionEvent event) {
        if (values.isEmpty() || width() <= 0) {
            return false;
        }
        IPoint2D p = sceneToLocal(event.point());
        float k = Math.max(0f, Math.min(1f, p.x() / width()));
        setIndex(Math.round(k * (values.size() - 1)));
        return true;
    }
}
