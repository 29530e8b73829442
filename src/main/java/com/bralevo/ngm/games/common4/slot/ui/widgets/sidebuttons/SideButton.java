package com.bralevo.ngm.games.common4.slot.ui.widgets.sidebuttons;

import com.bralevo.ngm.uicore.widget.Widget;

/**
 * The plain side button: optional children "inactive", "win" and "hover" are shown while the
 * button is inactive or the state is shown.
 */
public class SideButton extends AbstractSideButton {

    @Override
    protected void applyState() {
        show("inactive", !isActive());
        show("win", isStateShown(State.WIN));
        show("hover", isStateShown(State.HOVER));
    }

    protected void show(String id, boolean visible) {
        Widget overlay = lookup(id);
        if (overlay != null) {
            overlay.setVisible(visible);
        }
    }
}
