/*
 * Multistate panel whose states are message keys, each mapped to a child panel, so setting a
 * message shows that panel and fills its text label from the text map with optional parameters. A
 * temporary message from showTemp overrides the stored one for display until hideTemp clears it,
 * and the stored state stays unchanged. The label is either the panel itself or, in a parent, the
 * child with id "txt".
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.context.TextMap;
import com.bralevo.ngm.games.common4.slot.ui.IInfoArea;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.MultistatePanel;
import com.bralevo.utils.binding.properties.StringProperty;

import java.util.List;

public class MessagePanel extends MultistatePanel implements IInfoArea {

    protected String temp;

    public void setMessage(Message msg) {
        setMessage(msg.toString());
    }

    public void setMessage(Message msg, String... params) {
        setMessage(msg.toString(), params);
    }

    /**
     * The label is formatted before the state changes, so the panel appears with its final text.
     * The call below resolves to the single-argument overload, which only sets the state.
     */
    public void setMessage(String msg, String... params) {
        updateText(msg, params);
        setMessage(msg);
    }

    public void updateText(String msg, String... params) {
        Labeled lbl = getLabel(getPanel(msg));
        if (lbl != null) {
            lbl.setText(TextMap.format(msg, params));
        }
    }

    /**
     * Only the child keyed by the temporary message, or by the current message when none is set,
     * stays visible and managed. Every other child is hidden and unmanaged, so it takes no layout
     * space.
     */
    protected void invalidateState() {
        Widget panel = getPanel(temp != null ? temp : getMessage());
        List<Widget> children = children();
        for (int i = 0; i < children.size(); i++) {
            Widget w = children.get(i);
            w.setVisible(w == panel);
            w.setManaged(w == panel);
        }
    }

    public void showTemp(Message msg) {
        showTemp(msg.toString());
    }

    public void showTemp(String msg) {
        temp = msg;
        invalidateState();
    }

    public void hideTemp() {
        if (temp != null) {
            temp = null;
        }
        invalidateState();
    }

    public String getTemp() {
        return temp;
    }

    public Widget getCurrent() {
        return getPanel(getState());
    }

    public Widget getPanel(String msg) {
        return getStateContent().get(msg);
    }

    /**
     * Reads the stored message's label, even while a temporary message is on display.
     */
    public Labeled getCurrentLabel() {
        return getLabel(getPanel(getMessage()));
    }

    protected Labeled getLabel(Widget w) {
        Labeled lbl = null;
        if (w instanceof Labeled) {
            lbl = (Labeled) w;
        } else if (w instanceof ParentWidget) {
            Widget widget = ((ParentWidget) w).lookup("txt");
            if (widget instanceof Labeled) {
                lbl = ((Labeled) widget);
            }
        }
        return lbl;
    }

    public StringProperty messageProperty() {
        return stateProperty();
    }

    @Override
    public void setMessage(String state) {
        setState(state);
    }

    public String getMessage() {
        return getState();
    }
}
