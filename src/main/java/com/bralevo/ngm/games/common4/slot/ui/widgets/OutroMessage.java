/*
 * End-of-feature message box that shows the spin win, the feature win and their sum in three
 * labels. Each label is set up for a tick-up and given the formatted amount. Before the labels are
 * filled, a state is chosen from the two wins, and each change of that state applies the layout
 * config with the same name to the box.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.ui.ConfigStateManager;
import com.bralevo.ngm.games.common4.core.ui.CustomMessageBox;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.TweenTickup;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.utils.binding.properties.StringProperty;

public class OutroMessage extends CustomMessageBox {

    protected static final String GROUP_STATE = "outro_state.group";
    protected static final String SINGLE_STATE = "outro_state.single";

    protected Labeled gameWin;
    protected Labeled featureWin;
    protected Labeled totalWin;

    /**
     * Invalidation drives the layout: after the base invalidation runs, the config named by the
     * new value is applied to this box.
     */
    protected StringProperty stateProperty = new StringProperty("") {
        @Override
        protected void invalidate() {
            super.invalidate();
            invalidateState();
        }
    };

    @Override
    protected void init() {
        super.init();
        gameWin = (Labeled) lookup("win.game");
        featureWin = (Labeled) lookup("win.feature");
        totalWin = (Labeled) lookup("win.total");
    }

    public void show(long spinWin, long totalFeatureWin, Runnable callback) {

        updateState(spinWin, totalFeatureWin);
        long totalWin = spinWin + totalFeatureWin;
        updateWinLabel(gameWin, spinWin);
        updateWinLabel(featureWin, totalFeatureWin);
        updateWinLabel(this.totalWin, totalWin);

        show(callback);
    }

    protected void updateWinLabel(Labeled lbl, long amount) {
        if (lbl != null) {
            TweenTickup.setupTickup(lbl, amount);
            lbl.setText(GameContext.formatAmount(amount));
        }
    }

    protected void updateState(long spinWin, long totalFeatureWin) {
        // Both wins must be non-zero for the group layout. A spinWin of 200 with a totalFeatureWin
        // of 500 gives the group state, while 0 and 500 give the single state.
        String newState = (spinWin != 0 && totalFeatureWin != 0) ? GROUP_STATE : SINGLE_STATE;
        setState(newState);
    }

    protected void invalidateState() {
        ConfigStateManager.applyConfig(getState(), this);
    }

    protected StringProperty getStateProperty() {
        return stateProperty;
    }

    protected String getState() {
        return getStateProperty().getValue();
    }

    protected void setState(String state) {
        getStateProperty().setValue(state);
    }
}
