/*
 * A RoundButton animator that only switches visibility. press, release and cancel return no-op
 * animations. show and hide return one-step actions that change visibility when the returned
 * animation runs, not when the method is called. reset does nothing, because these animations
 * leave no scale or opacity to undo.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.widget.button;

import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButton;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.IAnimation;
import com.bralevo.ngm.uicore.widget.Widget;

public class DefaultAnimator implements RoundButton.Animator {

    /**
     * Any widget will do, since only its visibility is ever changed.
     */
    protected Widget btn;

    public DefaultAnimator(Widget btn) {
        this.btn = btn;
    }

    @Override
    public IAnimation press() {
        // nothing
        return new Animation.Noop();
    }

    @Override
    public IAnimation release() {
        // nothing
        return new Animation.Noop();
    }

    @Override
    public IAnimation cancel() {
        // nothing
        return new Animation.Noop();
    }

    @Override
    public IAnimation show() {
        // Visibility changes only when this action is played, not when show is called.
        return new Animation.Action() {
            @Override
            public void run() {
                btn.setVisible(true);
            }
        };
    }

    @Override
    public IAnimation hide() {
        return new Animation.Action() {
            @Override
            public void run() {
                btn.setVisible(false);
            }
        };
    }

    @Override
    public void reset() {
        // nothing
    }
}
