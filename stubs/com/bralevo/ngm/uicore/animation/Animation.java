// Stand-in for the uicore engine: animations run by the Project clock (init once, then apply each frame until <= 0).
package com.bralevo.ngm.uicore.animation;

import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Animation implements IAnimation {

    public enum State {
        ACTIVE, INACTIVE
    }

    private static final List<Animation> ROOTS = new ArrayList<>();

    protected float _start;
    protected boolean _canceled;

    private State state = State.INACTIVE;
    private AnimationHandler handler;
    private boolean running;
    private boolean begun;

    // Host side: Project runs this once per frame; roots started since the last frame begin now.
    public static void animateAll(float now) {
        for (Animation a : new ArrayList<>(ROOTS)) {
            if (a.running) {
                if (!a.begun) {
                    a.begin(now, 0);
                }
                a.step(now);
            }
            if (!a.running) {
                ROOTS.remove(a);
            }
        }
    }

    // Host side: drops every started animation without callbacks (a new project load).
    public static void clearAll() {
        for (Animation a : ROOTS) {
            a.running = false;
        }
        ROOTS.clear();
    }

    @Override
    public void start() {
        running = true;
        begun = false;
        if (!ROOTS.contains(this)) {
            ROOTS.add(this);
        }
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        stopChildren();
        setState(State.INACTIVE);
        if (handler != null) {
            handler.onEnd();
        }
    }

    public boolean isAnimating() {
        return state == State.ACTIVE;
    }

    public void setAnimationHandler(AnimationHandler handler) {
        this.handler = handler;
    }

    protected void setState(State s) {
        state = s;
    }

    // remain: the time already past the start (overshoot of the previous step).
    protected void init(float time, float remain) {
        init(time - remain);
    }

    protected void init(float time) {
        _start = time;
    }

    // Returns the time left; <= 0 ends the animation. The base animation ends at once.
    protected float apply(float time) {
        return _start - time;
    }

    void stopChildren() {
    }

    boolean isRunning() {
        return running;
    }

    final void begin(float time, float remain) {
        running = true;
        begun = true;
        _canceled = false;
        setState(State.ACTIVE);
        if (handler != null) {
            handler.onStart();
        }
        init(time, remain);
    }

    final float step(float time) {
        if (!running) {
            return 0;
        }
        float r = _canceled ? 0 : apply(time);
        if (!running) {
            return Math.min(r, 0);
        }
        if (r <= 0) {
            running = false;
            setState(State.INACTIVE);
            if (handler != null) {
                handler.onEnd();
            }
        }
        return r;
    }

    static float progress(float elapsed, float duration) {
        return duration <= 0 ? 1f : Math.max(0f, Math.min(1f, elapsed / duration));
    }

    public static class Noop extends Animation {
    }

    public static class Action extends Animation {
        // Hides Animation.State from Action subclasses (a private type is not inherited), so `State` in an
        // anonymous Action means the enclosing class's State, as ReelWidget expects.
        private enum State {
        }

        private final Runnable runnable;

        public Action() {
            this(null);
        }

        public Action(Runnable runnable) {
            this.runnable = runnable;
        }

        public void run() {
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        protected float apply(float time) {
            run();
            return _start - time;
        }
    }

    public static class Delay extends Animation {
        protected float _duration;
        private final Handler<Float> progress;

        public Delay(float duration) {
            this(duration, null);
        }

        public Delay(float duration, Handler<Float> progress) {
            _duration = Math.max(0, duration);
            this.progress = progress;
        }

        @Override
        protected float apply(float time) {
            float elapsed = time - _start;
            if (progress != null) {
                progress.handle(progress(elapsed, _duration));
            }
            return _duration - elapsed;
        }
    }

    public static class Group extends Animation {
        private final List<Animation> children = new ArrayList<>();
        private final List<Animation> active = new ArrayList<>();
        private boolean fresh;

        public Group(Animation... children) {
            this.children.addAll(Arrays.asList(children));
        }

        public void add(Animation a) {
            children.add(a);
        }

        @Override
        protected void init(float time) {
            super.init(time);
            fresh = true;
        }

        @Override
        protected float apply(float time) {
            boolean first = fresh;
            fresh = false;
            if (first) {
                active.clear();
                active.addAll(children);
            }
            float best = _start - time;
            boolean any = false;
            for (Animation c : new ArrayList<>(active)) {
                if (first) {
                    c.begin(time, time - _start);
                }
                float r = c.step(time);
                if (!isRunning()) {
                    return 0;
                }
                if (r <= 0) {
                    active.remove(c);
                }
                best = any ? Math.max(best, r) : r;
                any = true;
            }
            return active.isEmpty() ? Math.min(best, 0) : best;
        }

        @Override
        void stopChildren() {
            for (Animation c : new ArrayList<>(active)) {
                c.stop();
            }
            active.clear();
        }
    }

    public static class Sequence extends Animation {
        private final List<Animation> children = new ArrayList<>();
        private int index;
        private boolean childBegun;

        public Sequence(Animation... children) {
            this.children.addAll(Arrays.asList(children));
        }

        public void add(Animation a) {
            children.add(a);
        }

        public void addDelay(float ms) {
            add(new Delay(ms));
        }

        @Override
        protected void init(float time) {
            super.init(time);
            index = 0;
            childBegun = false;
        }

        @Override
        protected float apply(float time) {
            // Within the first frame the overshoot of the sequence's own start goes to its first child.
            float carry = time - _start;
            while (index < children.size()) {
                Animation c = children.get(index);
                if (!childBegun) {
                    childBegun = true;
                    c.begin(time, carry);
                }
                float r = c.step(time);
                if (!isRunning()) {
                    return 0;
                }
                if (r > 0) {
                    return r;
                }
                carry = -r;
                index++;
                childBegun = false;
            }
            return -carry;
        }

        @Override
        void stopChildren() {
            if (index < children.size()) {
                children.get(index).stop();
            }
        }
    }

    public abstract static class Value {
        public abstract void set(float value);

        public void init(Animation owner, float remain) {
        }
    }

    public abstract static class ValueXY {
        public abstract void set(IPoint2D value);
    }

    public static class One extends Animation {
        protected Value _target;
        protected float _from;
        protected float _to;
        protected float _duration;
        protected Interpolator _interpolator = Interpolator.LINEAR;

        public One() {
        }

        public One(Value target) {
            _target = target;
        }

        public One from(float v) {
            _from = v;
            return this;
        }

        public One to(float v) {
            _to = v;
            return this;
        }

        public One in(float duration) {
            _duration = Math.max(0, duration);
            return this;
        }

        public One using(Interpolator interpolator) {
            _interpolator = interpolator;
            return this;
        }

        public One easeIn() {
            return using(Interpolator.EASE_IN);
        }

        public One easeOut() {
            return using(Interpolator.EASE_OUT);
        }

        @Override
        protected void init(float time, float remain) {
            if (_target != null) {
                _target.init(this, remain);
            }
            super.init(time, remain);
        }

        @Override
        protected float apply(float time) {
            float elapsed = time - _start;
            if (_target != null) {
                _target.set(_from + (_to - _from) * _interpolator.apply(progress(elapsed, _duration)));
            }
            return _duration - elapsed;
        }
    }

    public static class Two extends Animation {
        protected ValueXY _target;
        protected float _fromX, _fromY, _toX, _toY;
        protected float _duration;
        protected Interpolator _interpolator = Interpolator.LINEAR;

        public Two from(IPoint2D p) {
            return from(p.x(), p.y());
        }

        public Two from(float x, float y) {
            _fromX = x;
            _fromY = y;
            return this;
        }

        public Two to(IPoint2D p) {
            return to(p.x(), p.y());
        }

        public Two to(float x, float y) {
            _toX = x;
            _toY = y;
            return this;
        }

        public Two in(float duration) {
            _duration = Math.max(0, duration);
            return this;
        }

        public Two using(Interpolator interpolator) {
            _interpolator = interpolator;
            return this;
        }

        public Two linear() {
            return using(Interpolator.LINEAR);
        }

        @Override
        protected float apply(float time) {
            float elapsed = time - _start;
            float k = _interpolator.apply(progress(elapsed, _duration));
            if (_target != null) {
                _target.set(new Point2D(_fromX + (_toX - _fromX) * k, _fromY + (_toY - _fromY) * k));
            }
            return _duration - elapsed;
        }
    }
}
