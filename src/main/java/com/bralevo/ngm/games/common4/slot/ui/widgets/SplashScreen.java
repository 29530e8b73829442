/*
 * Splash message box whose show-again toggle is bound both ways to the user's skip-splash setting.
 * While the box is open, a request to set the UI elements' state to false is sent, and closing
 * sends the same request with true.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.ui.CustomMessageBox;
import com.bralevo.ngm.uicore.common.Toggle;

public class SplashScreen extends CustomMessageBox {

    protected Toggle showAgainToggle;

    @Override
    protected void init() {
        super.init();
        showAgainToggle = (Toggle) lookup("show_again.toggle");
        showAgainToggle.selectedProperty().bindBidirectional(GameContext.settings().getSkipSplashScreenProperty());
    }

    @Override
    public void show(Runnable callback) {

        // The box is skipped when either skip setting is on or the game data is broken. In that
        // case the callback runs at once and no UI request is sent.
        if (GameContext.settings().isGlobalSkipSplashScreen()
            || GameContext.settings().isSkipSplashScreen()
            || GameContext.user().getGameData().isBroken()) {

            if (callback != null) {
                callback.run();
            }

            return;                
        }        

        GameContext.cp().sendSetUiElementsStateRequest(false, null);

        super.show(callback);
    }

    @Override
    public void close() {
        GameContext.cp().sendSetUiElementsStateRequest(true, null);
        super.close();
    }

    @Override
    public void destroy() {
        if (GameContext.settings() != null) {
            showAgainToggle.selectedProperty().unbindBidirectional(GameContext.settings().getSkipSplashScreenProperty());
        }
        super.destroy();
    }
}
