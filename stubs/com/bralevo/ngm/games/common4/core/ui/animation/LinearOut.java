// Stand-in for the maker's common game core: easing that moves linearly and slows down to a stop over the last tail fraction of the time.
package com.bralevo.ngm.games.common4.core.ui.animation;

import com.bralevo.ngm.uicore.animation.Interpolator;

public class LinearOut implements Interpolator {

    private final float tail;
    private final float speed;

    // tail in [0, 1): the part of the time that decelerates; the speed is chosen so the end is exactly 1.
    public LinearOut(float tail) {
        this.tail = Math.max(0f, Math.min(tail, 0.99f));
        this.speed = 1f / (1f - this.tail / 2f);
    }

    @Override
    public float apply(float t) {
        float linearEnd = 1f - tail;
        if (t <= linearEnd) {
            return speed * t;
        }
        float u = Math.min(t, 1f) - linearEnd;
        return speed * linearEnd + speed * u - speed * u * u / (2f * tail);
    }
}
