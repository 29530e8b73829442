// Stand-in for the uicore engine: a panel whose children are states (by id); only the current one is shown.
package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.binding.properties.StringProperty;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class MultistatePanel extends Panel {

    private final Map<String, Widget> stateContent = new LinkedHashMap<>();
    private final StringProperty state = new StringProperty(null) {
        @Override
        protected void invalidate() {
            super.invalidate();
            invalidateState();
        }
    };

    // "state": the first state; without it the first child's id.
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        String first = cfg.getString("state");
        if (first == null && getState() == null && !children().isEmpty()) {
            first = children().get(0).getId();
        }
        if (first != null) {
            setState(first);
        } else {
            invalidateState();
        }
    }

    @Override
    public void addChildren(Widget... ws) {
        super.addChildren(ws);
        for (Widget w : ws) {
            if (w.getId() != null) {
                stateContent.put(w.getId(), w);
            }
        }
        invalidateState();
    }

    @Override
    public void removeChildren(Widget... ws) {
        super.removeChildren(ws);
        stateContent.values().removeAll(Arrays.asList(ws));
    }

    public Map<String, Widget> getStateContent() {
        return stateContent;
    }

    public StringProperty stateProperty() {
        return state;
    }

    public String getState() {
        return state.getValue();
    }

    public void setState(String s) {
        state.setValue(s);
    }

    public Widget getCurrent() {
        return getState() == null ? null : stateContent.get(getState());
    }

    // Shows the current state's child and hides the others.
    protected void invalidateState() {
        Widget current = getCurrent();
        for (Widget w : children()) {
            w.setVisible(w == current);
        }
    }
}
