/*
 * Message box that, after the base show, writes the current free-spins mode's extra spin count
 * into the label at "more_free_spins.number". When there is no free-spins mode or no such label,
 * the text is left as it was.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.ui.CustomMessageBox;
import com.bralevo.ngm.games.common4.slot.model.state.FreeSpinsMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

public class MoreFreeSpinsIntro extends CustomMessageBox {

    protected Labeled number;

    @Override
    protected void init() {
        super.init();
        number = (Labeled) lookup("more_free_spins.number");
    }

    @Override
    public void show(Runnable callback) {
        super.show(callback);

        FreeSpinsMode fsMode = SlotGame.state().getFreeSpinsMode();
        if (fsMode != null && number != null) {
            number.setText(String.valueOf(fsMode.getMoreFreeSpins()));
        }
    }
}
