/*
 * Adds vertical swiping to the pay table panel and pauses the game while the pay table is visible.
 * The swipe controller and tick handler are built in init before super.init, and share the tick
 * handler's animator, so swipe motion advances on each project tick. onShow registers both and
 * shows the close button; onHide removes them in reverse order and resumes the game.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.utils.AnimatedTickHandler;
import com.bralevo.ngm.games.common4.slot.ui.view.BasePayTableView;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.widget.controls.SwipeController;
import com.bralevo.ui.device.Orientation;

public abstract class BasePaytableScene<T extends BasePayTableView> extends AbstractPaytableScene<T> {

    private SwipeController swipeController;
    private AnimatedTickHandler tickHandler;

    @Override
    public void init() {
        tickHandler = new AnimatedTickHandler();
        // Moves the pay table panel inside its parent in portrait orientation; its event priority
        // follows the parent's current priority.
        swipeController = new SwipeController(view().payTablePanel().getParent(), view().payTablePanel(),
                Orientation.PORTRAIT) {
            public int getPriority() {
                return BasePaytableScene.this.view().payTablePanel().getParent().getPriority();
            }
        };
        swipeController.setAnimator(tickHandler.getAnimator());
        super.init();
    }

    @Override
    public void onShow() {
        super.onShow();
        GameContext.pause();
        // Turns interactions on explicitly before the swipe controller is registered.
        Events.setInteractionsDisabled(false);
        swipeController.register();
        Project.addTickHandler(tickHandler);
        GameContext.cp().showCloseButton(true);
    }

    @Override
    public void onHide() {
        // super.onHide first removes the close handlers; the tick handler and swipe controller
        // then come off in the reverse of their onShow order.
        super.onHide();
        Project.removeTickHandler(tickHandler);
        swipeController.unregister();
        GameContext.resume();
    }

}
