/*
 * Multistate button that plays animations from a pluggable animator: press on interaction start,
 * cancel on interaction end or cancel, and release on a click event. Each new animation stops the
 * one before it. Setting visibility stops the running animation and resets the animator. The back,
 * shine and icon parts are looked up by id in the widget returned by getCurrent.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.IAnimation;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.MultistatePanel;
import com.bralevo.utils.concurrent.Handler;

public class RoundButton extends MultistatePanel {

    /**
     * Supplies the animation played for each gesture. reset is called every time visibility is
     * set, after the running animation has been stopped.
     */
    public interface Animator {

        IAnimation press();
        IAnimation release();
        IAnimation cancel();
        IAnimation hide();
        IAnimation show();
        void reset();
    }

    protected Animator animator;

    public RoundButton() {
        addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                if (animator != null) {
                    setAnimation(animator.release());
                    startAnimation();
                }
            }
        });
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
    }

    public void setButtonAnimator(Animator animator) {
        this.animator = animator;
    }

    public Animator getButtonAnimator() {
        return animator;
    }

    public Widget getBack() {
        return getWidget("back", this);
    }

    public Widget getShine() {
        return getWidget("shine", null);
    }

    public Widget getIcon() {
        return getWidget("icon", null);
    }

    /**
     * The id is looked up only when the current widget is a parent. Otherwise the default is
     * returned, which is this button for the back part and null for shine and icon.
     */
    protected Widget getWidget(String id, Widget defaultWidget) {
        return (getCurrent() instanceof ParentWidget ? ((ParentWidget) getCurrent()).lookup(id) : defaultWidget);
    }

    protected boolean listenInteractions() {
        return isInteractiveAndVisible();
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
        if (animator != null) {
            setAnimation(animator.press());
            startAnimation();
        }
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        // The cancel animation starts before the base handles the interaction end. A release
        // started later by a click replaces it, because setAnimation stops the previous animation.
        if (animator != null) {
            setAnimation(animator.cancel());
            startAnimation();
        }
        super.onInteractionEnd(event);
    }

    @Override
    public void onInteractionCancel() {
        super.onInteractionCancel();
        if (animator != null) {
            setAnimation(animator.cancel());
            startAnimation();
        }
    }

    @Override
    public void setVisible(boolean value) {
        stopAnimation();
        if (animator != null) {
            animator.reset();
        }
        super.setVisible(value);
    }

    @Override
    protected void setAnimation(IAnimation anim) {
        if (getAnimation() != null) {
            getAnimation().stop();
        }
        super.setAnimation(anim);
    }
}
