/*
 * Builds the press, release, cancel, show and hide animations of a round start button out of scale
 * and opacity tweens on the button, its back and its shine. Press enlarges the back slightly and
 * fades in the shine. Release and cancel start from the current shine opacity and back scale, so
 * they carry on from a press that was cut short. Release and hide end by making the button
 * invisible, and show enables interaction only once its tweens have finished. reset restores the
 * rest state that the tweens change.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.widget.button;

import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButton;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.IAnimation;
import com.bralevo.ngm.uicore.animation.sfx.SFX;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.widget.Widget;

public class StartAnimator implements RoundButton.Animator {

    /**
     * Durations, in whatever units SFX.in takes: press 150, release 300, show 200, hide 200.
     */
    protected int pressDuration = 150;
    protected int releaseDuration = 300;
    protected int showDuration = 200;
    protected int hideDuration = 200;

    /**
     * The pivot for every scale tween here; setScalePos changes it for animations created after
     * the call.
     */
    protected Pos scalePos = Pos.CENTER;

    protected RoundButton btn;

    public StartAnimator(RoundButton btn) {
        this.btn = btn;
    }

    @Override
    public IAnimation press() {
        return new Animation.Group(
                new SFX.Scale(btn.getBack()).pos(scalePos)
                        .from(new Point2D(1f, 1f))
                        .to(new Point2D(1.05f, 1.05f))
                        .in(pressDuration),
                new SFX.Alpha(btn.getShine())
                        .from(0f)
                        .to(1f)
                        .in(pressDuration)
        );
    }

    @Override
    public IAnimation release() {
        // Set at call time, so the button ignores input for the whole release.
        btn.setInteractive(false);
        Widget back = btn.getBack();
        Widget shine = btn.getShine();
        // Example: with the shine fully in (1), the shine fades over 150 and the button, back and
        // scale take 150 + 300 = 450. With the shine at 0, the shine step lasts 0 and the rest
        // take 300.
        float cancelDuration = pressDuration * shine.getOpacity();
        float duration = cancelDuration + releaseDuration;
        return new Animation.Sequence(
            new Animation.Group(
                    new SFX.Alpha(shine)
                            .from(shine.getOpacity())
                            .to(0f)
                            .in(cancelDuration),
                    new SFX.Alpha(btn)
                            .from(1)
                            .to(0f)
                            .in(duration),
                    new SFX.Alpha(back)
                            .from(1f)
                            .to(0f)
                            .in(duration),
                    new SFX.Scale(back).pos(scalePos)
                            .from(new Point2D(back.transform().scaleX(), back.transform().scaleY()))
                            .to(Point2D.ZERO)
                            .in(duration)
            ),
            new Animation.Action() {
                @Override
                public void run() {
                    // Runs only after the whole group has finished.
                    btn.setVisible(false);
                }
            }
        );
    }

    @Override
    public IAnimation cancel() {
        Widget back = btn.getBack();
        Widget shine = btn.getShine();
        // Scaled by the shine opacity, so undoing a half-finished press takes half of
        // pressDuration.
        float duration = pressDuration * shine.getOpacity();
        return new Animation.Group(
                new SFX.Scale(back).pos(scalePos)
                        .from(new Point2D(back.transform().scaleX(), back.transform().scaleY()))
                        .to(new Point2D(1f, 1f))
                        .in(duration),
                new SFX.Alpha(shine)
                        .from(shine.getOpacity())
                        .to(0f)
                        .in(duration)
        );
    }

    @Override
    public IAnimation show() {
        return new Animation.Sequence(
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                // Runs at the start of the group, so the button is visible while
                                // it grows, yet still ignores input.
                                btn.setVisible(true);
                                btn.setInteractive(false);
                            }
                        },
                        new SFX.Scale(btn).pos(scalePos)
                                .from(Point2D.ZERO)
                                .to(new Point2D(1f, 1f))
                                .in(showDuration),
                        new SFX.Alpha(btn)
                                .from(0f)
                                .to(1f)
                                .in(showDuration)
                ),
                new Animation.Action() {
                    @Override
                    public void run() {
                        // Interaction is enabled only after the scale and fade reach full size.
                        btn.setInteractive(true);
                    }
                }
        );
    }

    @Override
    public IAnimation hide() {
        return new Animation.Sequence(
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                // Interaction stops as soon as the hide starts playing.
                                btn.setInteractive(false);
                            }
                        },
                        new SFX.Scale(btn).pos(scalePos)
                                .from(new Point2D(1f, 1f))
                                .to(Point2D.ZERO)
                                .in(hideDuration),
                        new SFX.Alpha(btn)
                                .from(1)
                                .to(0f)
                                .in(hideDuration)
                ),
                new Animation.Action() {
                    @Override
                    public void run() {
                        btn.setVisible(false);
                    }
                }
        );
    }

    @Override
    public void reset() {
        // Undoes what release and hide leave behind: zero opacity, zero scale and no interaction.
        // Visibility is not restored here.
        btn.setInteractive(true);
        btn.setOpacity(1f);
        btn.transform().setTransform(1, 0, 0, 1, 0, 0);
        btn.getBack().setOpacity(1f);
        btn.getBack().transform().setTransform(1, 0, 0, 1, 0, 0);
        // The shine is set back to 0, the rest value that press fades in from.
        btn.getShine().setOpacity(0f);
    }

    public void setScalePos(Pos scalePos) {
        this.scalePos = scalePos;
    }
}
