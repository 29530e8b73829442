/*
 * Builds the animations that drive a standard reel's painter: a continuous spin, a snap to a clear
 * position, a spin onto a chosen stop with an optional overshoot, a speed tween, a backward
 * rollback and a plain roll. Movement goes through RollTarget, which turns an animated absolute
 * value into incremental painter.roll calls, so each animation needs its own target. Durations
 * start from DURATION per symbol height and are divided by the current reel speed. The symbol
 * height is read from the reel and cached once it is nonzero.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.utils.MathUtils;

public class ReelAnimator {

    /**
     * The time to roll one symbol height at speed 1.
     */
    private static final float DURATION = 1000;

    protected final ReelWidget reel;
    protected final ReelWidget.Painter painter;

    /**
     * Zero means the height has not been read yet, so a zero height from the reel is fetched again
     * on every call.
     */
    protected float sh;

    public ReelAnimator(ReelWidget reel) {
        this.reel = reel;
        this.painter = reel.painter;
    }

    protected float getSymbolHeight() {
        if (sh == 0) {
            sh = reel.getSymbolHeight();
        }
        return sh;
    }

    public static float getDuration() {
        return DURATION;
    }

    public Animation spin() {
        return new Animation() {
            float rollRate;

            float prevTime;

            @Override
            protected void init(float time, float remain) {
                super.init(time);
                // Each frame rolls rollRate * speed * elapsed time, e.g. height 100, speed 2 and
                // 16 elapsed give 3.2.
                rollRate = getSymbolHeight() / getDuration();
                // Starting at _start makes the first delta count from the animation start.
                prevTime = _start;
            }

            @Override
            protected float apply(float time) {
                float dt = time - prevTime;
                float roll = rollRate * reel.getSpeed() * dt;
                painter.roll(roll);
                prevTime = time;
                return 1;
            }

            @Override
            public String toString() {
                return getClass().getName();
            }
        };
    }

    public Animation spinToClearpos() {
        return new Animation.One(new Animation.Value() {
            @Override
            public void set(float value) {
                painter.setOffsetY(value);
            }
        }) {
            @Override
            protected void init(float time, float remain) {
                init(time);
            }

            @Override
            protected void init(float time) {
                super.init(time);
                float sh = getSymbolHeight();
                float rOffset = MathUtils.round(painter.getOffsetY());
                // A rounded offset of zero means the painter is already aligned, so the animation
                // is canceled instead.
                if (rOffset == 0) {
                    _canceled = true;
                } else {
                    // When the offset leans in the spin direction, the target becomes one full
                    // symbol that way; otherwise the existing _to stays.
                    if (reel.getDir().isDown() ? painter.getOffsetY() > 0 : painter.getOffsetY() < 0) {
                        to(reel.getDir().isDown() ? sh : -sh);
                    }
                    // Duration scales with the distance left: height 100, speed 2 and a downward
                    // offset of 40 give a target of 100 and rest 60, so 1000 / 2 * 0.6 = 300.
                    float rest = Math.abs(_to - painter.getOffsetY());
                    from(painter.getOffsetY())
                            .to(_to)
                            .in(getDuration() / reel.getSpeed() * (rest / sh));
                }
            }
        };
    }

    public Animation spinToSymbol(final int stopIndex, float endTiltSize, float endTiltSpeed) {

        Animation.Sequence seq = new Animation.Sequence(
                //main spin
                new Animation.One(new RollTarget() {

                    @Override
                    public void init(Animation a, float remain) {
                        int vis = reel.getVisibleCount();

                        // Sets the painter's incut window to vis + 2 entries, with start and
                        // offset taken from the current index and stopIndex, mirrored for each
                        // direction.
                        painter.incut.count = vis + 2;

                        if (reel.getDir().isDown()) {
                            painter.incut.from = painter.getIndex() - vis - 3;
                            painter.incut.offset = stopIndex - painter.getIndex() + vis + 2;
                        } else {
                            painter.incut.from = painter.getIndex() + vis + 1;
                            painter.incut.offset = stopIndex - painter.getIndex() - vis - 2;
                        }

                        // The spin covers vis + 2 symbols plus the reel shift, e.g. 3 visible with
                        // shift 0 rolls 5 heights in 1000 / speed * 5.
                        float roll = vis + 2f + reel.getShift();

                        ((Animation.One) a)
                                .to(getSymbolHeight() * roll)
                                .in(getDuration() / reel.getSpeed() * roll);
                    }
                })
        );

        if (endTiltSize != 0) {

            // The overshoot uses a fresh RollTarget so its deltas start from zero; its duration
            // uses endTiltSpeed instead of the reel speed.
            Animation.One tilt = new Animation.One(new RollTarget());
            tilt.to(getSymbolHeight() * endTiltSize);
            tilt.in(getDuration() / endTiltSpeed * endTiltSize).easeOut();

            seq.add(tilt);
        }

        return seq;
    }

    public Animation speedChange(float from, float to, float duration) {
        return new Animation.One(new Animation.Value() {
            @Override
            public void set(float value) {
                reel.setSpeed(value);
            }
        }).from(from).to(to).in(duration);
    }

    public Animation rollback(float tiltSize, int duration) {
        if (tiltSize == 0)
            return new Animation.Noop();

        Animation.One a = new Animation.One(new RollTarget() {
            @Override
            public void set(float value) {
                // Negating the value makes the painter roll opposite to forward, tiltSize heights
                // in total.
                super.set(-value);
            }
        }) {
            @Override
            protected void init(float time, float remain) {
                super.init(time);
            }
        };
        a.to(getSymbolHeight() * tiltSize).in(duration).easeOut();
        return a;
    }

    public Animation roll(float offset, float speed, int duration) {
        // offset is in painter units, not symbol heights.
        return new Animation.One(new RollTarget()).to(offset).in(duration);
    }


    /**
     * prev starts at 0 and tracks the last value, so painter.roll gets only the change since the
     * previous frame.
     */
    protected class RollTarget extends Animation.Value {

        protected float prev;

        @Override
        public void set(float value) {
            painter.roll(value - prev);
            prev = value;
        }
    }
}
