// Stand-in for the uicore engine: ready-made widget tweens (opacity, scale about an anchor, translation).
package com.bralevo.ngm.uicore.animation.sfx;

import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.widget.Widget;

public final class SFX {

    private SFX() {
    }

    public static class Alpha extends Animation.One {
        public Alpha(final Widget w) {
            super(new Animation.Value() {
                @Override
                public void set(float value) {
                    w.setOpacity(value);
                }
            });
        }
    }

    public static class Scale extends Animation.Two {
        // Anchor as a fraction of the widget's size (top-left until pos() is called).
        private float fx, fy;

        public Scale(final Widget w) {
            _target = new Animation.ValueXY() {
                @Override
                public void set(IPoint2D value) {
                    w.transform().scaleTo(value.x(), value.y(), w.width() * fx, w.height() * fy);
                }
            };
        }

        public Scale pos(Pos anchor) {
            fx = anchor.fx();
            fy = anchor.fy();
            return this;
        }
    }

    public static class Translate extends Animation.Two {
        public Translate(final Widget w) {
            _target = new Animation.ValueXY() {
                @Override
                public void set(IPoint2D value) {
                    w.transform().setTranslation(value.x(), value.y());
                }
            };
        }
    }
}
