// Stand-in for the uicore engine: a config-driven tween template (delay, duration, optional alpha/scale) copied per target.
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.sfx.SFX;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.Widget;

public class TweenAnimation {

    protected Widget target;
    protected float delay;
    protected float duration;
    // [from, to] opacity and uniform scale (about the centre), or null.
    protected float[] alpha;
    protected float[] scale;

    public TweenAnimation copy() {
        return new TweenAnimation().setProto(this);
    }

    protected TweenAnimation setProto(TweenAnimation proto) {
        delay = proto.delay;
        duration = proto.duration;
        alpha = proto.alpha;
        scale = proto.scale;
        return this;
    }

    public void setup(JMObject<JMNode> cfg) {
        delay = cfg.getFloat("delay", delay);
        duration = cfg.getFloat("duration", duration);
        if (cfg.isArray("alpha")) {
            alpha = JMM.floatArray(cfg.get("alpha"));
        }
        if (cfg.isArray("scale")) {
            scale = JMM.floatArray(cfg.get("scale"));
        }
    }

    protected float duration() {
        return duration;
    }

    // The runtime animation for target: lasts duration() and plays the configured alpha/scale on it.
    protected Animation createAnimation() {
        Animation.Group g = new Animation.Group(new Animation.Delay(duration()));
        if (target != null && alpha != null && alpha.length >= 2) {
            g.add(new SFX.Alpha(target).from(alpha[0]).to(alpha[1]).in(duration()));
        }
        if (target != null && scale != null && scale.length >= 2) {
            g.add(new SFX.Scale(target).pos(Pos.CENTER)
                    .from(new Point2D(scale[0], scale[0])).to(new Point2D(scale[1], scale[1])).in(duration()));
        }
        return g;
    }

    public Animation createAnimation(Widget target) {
        TweenAnimation t = copy();
        t.target = target;
        Animation a = t.createAnimation();
        return delay > 0 ? new Animation.Sequence(new Animation.Delay(delay), a) : a;
    }
}
