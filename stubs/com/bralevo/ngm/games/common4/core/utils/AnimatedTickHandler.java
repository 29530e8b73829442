// Stand-in for the maker's common game core: a tick handler that drives a widget animator with the frame time.
package com.bralevo.ngm.games.common4.core.utils;

import com.bralevo.ngm.uicore.project.TickHandler;
import com.bralevo.ngm.uicore.widget.animation.Animator;

public class AnimatedTickHandler implements TickHandler {

    private final Animator animator = new Animator();

    public Animator getAnimator() {
        return animator;
    }

    @Override
    public void onTick(float dt) {
        animator.update(dt);
    }
}
