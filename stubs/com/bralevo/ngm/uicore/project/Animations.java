// Stand-in for the uicore engine: a set of tween templates from config ({"sequence": bool, "tweens": [{"class": .., ..}]}).
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class Animations {

    private final List<TweenAnimation> tweens = new ArrayList<>();
    private boolean sequence;

    public static Animations createAndSetup(JMObject<JMNode> cfg) {
        Animations a = new Animations();
        a.setup(cfg);
        return a;
    }

    // Each tween's "class" is a TweenAnimation subclass (default TweenAnimation), set up with its own node.
    public void setup(JMObject<JMNode> cfg) {
        sequence = cfg.getBoolean("sequence", false);
        JMNode list = cfg.get("tweens");
        if (!JMHelper.isArray(list)) {
            return;
        }
        for (JMNode n : (JMArray<?>) list) {
            JMObject<JMNode> o = JMHelper.asObject(n);
            if (o == null) {
                continue;
            }
            String cls = o.getString("class");
            TweenAnimation t;
            try {
                t = cls == null ? new TweenAnimation() : (TweenAnimation) Class.forName(cls).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create tween " + cls, e);
            }
            t.setup(o);
            tweens.add(t);
        }
    }

    // All tweens on target, in parallel or one after another; no tweens gives an animation that ends at once.
    public Animation createAnimation(Widget target) {
        Animation[] parts = new Animation[tweens.size()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = tweens.get(i).createAnimation(target);
        }
        return sequence ? new Animation.Sequence(parts) : new Animation.Group(parts);
    }
}
