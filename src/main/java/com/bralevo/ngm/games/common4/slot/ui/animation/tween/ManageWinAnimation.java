/*
 * A zero-length tween step that, when played, fires a WinAnimationEvent carrying the configured
 * action. The action comes from the "action" value in setup, or is carried over from a prototype
 * when the step is copied. The event is built at run time, so it uses whatever action is set when
 * the animation actually plays.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.events.ui.WinAnimationEvent;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.JMM;

/**
 * The class represents a manage win animation.
 */
public class ManageWinAnimation extends TweenAnimation {

    /**
     * Action to perform
     */
    private WinAnimationEvent.Action action;

    @Override
    public ManageWinAnimation copy() {
        // A copy gets only the action from this instance through setProto; other state comes from
        // a fresh instance.
        return new ManageWinAnimation().setProto(this);
    }

    protected ManageWinAnimation setProto(ManageWinAnimation proto) {
        setAction(proto.getAction());
        return this;
    }

    @Override
    protected float duration() {
        // Zero duration, because the step only fires an event and does no interpolation.
        return 0;
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // The current action is replaced only when "action" is present as a value, so a missing
        // key keeps any action set earlier.
        if (cfg.isValue("action")) {
            setAction(JMM.enumVal(cfg.getValue("action"), WinAnimationEvent.Action.class, null));
        }
    }

    @Override
    protected Animation createAnimation() {
        return new Animation.Action() {
            @Override
            public void run() {
                // The action field is read when the step runs, not when the animation is created.
                Events.fire(new WinAnimationEvent(action));
            }
        };
    }

    /**
     * Returns an action type
     * @return
     * An action type of type <code>WinAnimationEvent.Action</code>
     */
    public WinAnimationEvent.Action getAction() {
        return action;
    }

    /**
     * Sets an action type

     * @param action
     * An action type of type <code>WinAnimationEvent.Action</code>
     */
    public ManageWinAnimation setAction(WinAnimationEvent.Action action) {
        this.action = action;
        return this;
    }
}
