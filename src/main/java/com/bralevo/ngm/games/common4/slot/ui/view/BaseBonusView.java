package com.bralevo.ngm.games.common4.slot.ui.view;

import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * Bonus view (slot/layouts/bonus.json) with the balance panel shown on top when the config asks
 * for it.
 */
public class BaseBonusView extends Panel implements View {

    @Override
    public Panel root() {
        return this;
    }

    public Widget balancePanel() {
        return (Widget) lookup("balance");
    }

    public Labeled balancePanelTitle() {
        return (Labeled) lookup("balance.title");
    }

    public Labeled balancePanelValue() {
        return (Labeled) lookup("balance.value");
    }
}
