package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.ui.widgets.ControlsPanel;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * The free-spins-bonus panel: the spins-left counter and the info and cancel buttons (the UI
 * turns their clicks into FSBInfoEvent and FSBCancelEvent).
 */
public class FSBControls extends ControlsPanel {

    /**
     * The control's widget, or null when the layout has none.
     */
    public <T extends Widget> T get(Control control) {
        return (T) lookup(control.getId());
    }

    public enum Control {

        COUNTER("fsb.counter"),
        INFO("fsb.info"),
        CANCEL("fsb.cancel");

        private String id;

        Control(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
