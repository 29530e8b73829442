// Stand-in for the uicore engine: easing curve of a tween (t 0..1 -> eased 0..1).
package com.bralevo.ngm.uicore.animation;

public interface Interpolator {

    Interpolator LINEAR = new Interpolator() {
        @Override
        public float apply(float t) {
            return t;
        }
    };

    Interpolator EASE_IN = new Interpolator() {
        @Override
        public float apply(float t) {
            return t * t;
        }
    };

    Interpolator EASE_OUT = new Interpolator() {
        @Override
        public float apply(float t) {
            return t * (2 - t);
        }
    };

    float apply(float t);
}
