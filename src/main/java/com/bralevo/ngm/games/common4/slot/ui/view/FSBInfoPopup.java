package com.bralevo.ngm.games.common4.slot.ui.view;

import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.concurrent.Handler;

/**
 * Free-spins-bonus info popup: shows the "fsb_info" text; either button closes it and runs the
 * close handler.
 */
public class FSBInfoPopup extends ConfirmPopup {

    public void show(Handler<ActionEvent> onClose) {
        show(Resources.getText("fsb_info"), onClose, onClose);
    }
}
