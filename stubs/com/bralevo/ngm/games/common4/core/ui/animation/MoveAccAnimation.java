// Stand-in for the maker's common game core: moves a value from -> to with a start speed (units/ms) and an acceleration (units/ms^2).
package com.bralevo.ngm.games.common4.core.ui.animation;

import com.bralevo.ngm.uicore.animation.Animation;

public class MoveAccAnimation extends Animation.One {

    private float speed;
    private float acc;

    public MoveAccAnimation(Animation.Value target) {
        super(target);
    }

    @Override
    public MoveAccAnimation from(float v) {
        super.from(v);
        return this;
    }

    @Override
    public MoveAccAnimation to(float v) {
        super.to(v);
        return this;
    }

    public MoveAccAnimation speed(float unitsPerMs) {
        speed = unitsPerMs;
        return this;
    }

    public MoveAccAnimation acc(float unitsPerMs2) {
        acc = unitsPerMs2;
        return this;
    }

    // Time to cover the distance: speed*t + acc*t^2/2 = distance.
    private float totalTime() {
        float distance = Math.abs(_to - _from);
        if (distance == 0) {
            return 0;
        }
        if (Math.abs(acc) < 1e-9f) {
            return speed > 0 ? distance / speed : 0;
        }
        double disc = (double) speed * speed + 2.0 * acc * distance;
        return disc < 0 ? 0 : (float) ((-speed + Math.sqrt(disc)) / acc);
    }

    @Override
    protected float apply(float time) {
        float elapsed = time - _start;
        float total = totalTime();
        float covered = Math.min(Math.abs(_to - _from), speed * elapsed + acc * elapsed * elapsed / 2f);
        if (elapsed >= total) {
            covered = Math.abs(_to - _from);
        }
        if (_target != null) {
            _target.set(_from + Math.signum(_to - _from) * covered);
        }
        return total - elapsed;
    }
}
