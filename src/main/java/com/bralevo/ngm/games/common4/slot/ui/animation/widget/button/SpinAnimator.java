/*
 * Extends the start-button animations by also rotating the button's icon. Press scales the back,
 * fades in the shine and turns the icon from 0 to -45 degrees. Release shrinks and fades
 * everything while the icon keeps turning to 180 degrees, then hides the button. Cancel returns
 * back, shine and icon to rest over a time scaled by how far the press got. The inherited
 * durations and scale pivot set the timing, and reset also clears the icon's rotation and opacity.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.widget.button;

import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButton;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.IAnimation;
import com.bralevo.ngm.uicore.animation.sfx.SFX;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.widget.Widget;

public class SpinAnimator extends StartAnimator {

    public SpinAnimator(RoundButton btn) {
        super(btn);
    }

    @Override
    public IAnimation press() {
        // Same as the parent's press plus the icon rotation; angles are given in radians.
        return new Animation.Group(
                new SFX.Scale(btn.getBack()).pos(scalePos)
                        .from(new Point2D(1f, 1f))
                        .to(new Point2D(1.05f, 1.05f))
                        .in(pressDuration),
                new SFX.Alpha(btn.getShine())
                        .from(0f)
                        .to(1f)
                        .in(pressDuration),
                new RotateAnimation(btn.getIcon())
                        .from(0)
                        .to((float)Math.toRadians(-45))
                        .in(pressDuration)
        );
    }
    
    @Override
    public IAnimation release() {
        // Interaction is switched off when release is called, not when the animation starts.
        btn.setInteractive(false);
        Widget icon = btn.getIcon();
        Widget back = btn.getBack();
        Widget shine = btn.getShine();
        // Shine opacity shows how far the press got. With shine at 0.5 the shine fades in 150 ×
        // 0.5 = 75, and the rest runs 75 + 300 = 375.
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
                                .in(duration).easeIn(),
                        new SFX.Alpha(back)
                                .from(1f)
                                .to(0f)
                                .in(duration),
                        new SFX.Scale(back).pos(scalePos)
                                .from(new Point2D(back.transform().scaleX(), back.transform().scaleY()))
                                .to(Point2D.ZERO)
                                .in(duration),
                        new RotateAnimation(icon)
                                .from(icon.transform().rotation())
                                .to((float)Math.toRadians(180))
                                .in(duration)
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
    public IAnimation cancel() {
        Widget icon = btn.getIcon();
        Widget back = btn.getBack();
        Widget shine = btn.getShine();
        // A full press (shine 1) takes the whole 150 to undo; a shine of 0 gives zero duration,
        // which snaps back at once.
        float duration = pressDuration * shine.getOpacity();
        return new Animation.Group(
                new SFX.Scale(back).pos(scalePos)
                        .from(new Point2D(back.transform().scaleX(), back.transform().scaleY()))
                        .to(new Point2D(1f, 1f))
                        .in(duration),
                new SFX.Alpha(shine)
                        .from(shine.getOpacity())
                        .to(0f)
                        .in(duration),
                new RotateAnimation(icon)
                        .from(icon.transform().rotation())
                        .to(0f)
                        .in(duration)
        );
    }

    @Override
    public void reset() {
        super.reset();
        btn.getIcon().setOpacity(1f);
        // The matrix 1,0,0,1,0,0 is the identity, which clears both the rotation and any scale on
        // the icon.
        btn.getIcon().transform().setTransform(1, 0, 0, 1, 0, 0);
    }

    /**
     * A single-value animation whose value is an angle in radians applied to the widget.
     */
    public static class RotateAnimation extends Animation.One {

        protected Widget widget;

        public RotateAnimation(Widget targetWidget) {
            super();
            widget = targetWidget;
            _target = new Animation.Value() {
                @Override
                public void set(float value) {
                    // Rotates about the widget's centre, using its size at the moment each value
                    // is applied.
                    widget.transform().rotateTo(value, widget.width() / 2, widget.height() / 2);
                }
            };
        }
    }
}
