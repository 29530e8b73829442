/*
 * Sets up a bonus scene's balance panel from the game configuration. The panel is visible only
 * when the balance is configured to stay on top, and only then is its title chosen by game mode
 * and its value kept current through balance update events. The update handler is registered in
 * init and removed in destroy, so it lasts for the scene's whole life rather than a single show.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.ngm.games.common4.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.view.BaseBonusView;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

public class BaseBonusScene<T extends BaseBonusView> extends Scene<T> {
    /**
     * Registrations removed in destroy; protected so subclasses can add their own and get the same
     * cleanup.
     */
    protected List<HandlerRegistration> hRegs = new ArrayList<>();
    @Override
    public void init() {
        super.init();

        if (view().balancePanel() != null) {
            view().balancePanel().setVisible(SlotGame.config().isBalanceAlwaysOnTop());
        }

        if (SlotGame.config().isBalanceAlwaysOnTop()) {

            if (view().balancePanelTitle() != null) {
                // The demo key is the default: REAL and GAME_BONUS replace it, and any other mode
                // keeps it.
                String balanceTitle = "balance.demo";
                if (SlotGame.user().getGameMode() == GameMode.REAL) {
                    balanceTitle = "balance.real";
                } else if (SlotGame.user().getGameMode() == GameMode.GAME_BONUS) {
                    balanceTitle = "balance.game_bonus";
                }
                view().balancePanelTitle().setText(balanceTitle);
            }
            // Unlike the panel and its title, the value widget is not null-checked, so the view
            // must supply it whenever the balance stays on top.
            view().balancePanelValue().setText(SlotGame.formatAmount(SlotGame.user().getBalance().getAmount()));

            hRegs.add(Events.addHandler(UpdateBalanceEvent.class, new Handler<UpdateBalanceEvent>() {
                @Override
                public void handle(UpdateBalanceEvent event) {
                    view().balancePanelValue().setText(SlotGame.formatAmount(SlotGame.user().getBalance().getAmount()));
                }
            }));
        }
    }

    @Override
    public void destroy() {
        // Unregisters every balance handler and empties the list before the base teardown runs.
        for (HandlerRegistration reg : hRegs) {
            reg.removeHandler();
        }
        hRegs.clear();
        super.destroy();
    }
}
