package com.bralevo.ngm.games.common4.slot.ui.view;

import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * Paytable view (slot/layouts/paytable.json): the swiped pages panel inside its container and an
 * optional close button.
 */
public class BasePayTableView extends Panel implements View {

    @Override
    public Panel root() {
        return this;
    }

    public Widget closeButton() {
        return (Widget) lookup("close");
    }

    public Widget payTablePanel() {
        return (Widget) lookup("pages");
    }
}
