// Stand-in for the uicore engine: drags a widget by the pointer, then glides it back inside its parent.
package com.bralevo.ngm.uicore.widget.animation;

import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.manager.InteractionListener;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.TickHandler;
import com.bralevo.ngm.uicore.widget.Widget;

public class DragWithSmoothAnimation implements InteractionListener {

    public static final float SETTLE_MS = 250;

    private final Widget target;
    private final Animator animator = new Animator();
    private final TickHandler ticker = new TickHandler() {
        @Override
        public void onTick(float dt) {
            animator.update(dt);
            if (!animator.isAnimating()) {
                Project.removeTickHandler(this);
            }
        }
    };
    private boolean dragging;
    private float lastX, lastY;

    public DragWithSmoothAnimation(Widget target) {
        this.target = target;
    }

    @Override
    public int getPriority() {
        return target.getPriority();
    }

    @Override
    public boolean isInteractionTrackable() {
        return true;
    }

    @Override
    public void onInteractionStart(Pointer p, double timestamp, float x, float y) {
        dragging = target.isShown() && target.hitTest(new Point2D(x, y));
        if (dragging) {
            animator.stop(target);
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public void onInteractionTrack(Pointer p, double timestamp, float x, float y, boolean inContainer) {
        if (dragging) {
            target.transform().setTranslation(target.transform().tx() + x - lastX, target.transform().ty() + y - lastY);
            lastX = x;
            lastY = y;
        }
    }

    // The translation is clamped between "left/top edge on the parent's" and "right/bottom edge on the
    // parent's", so a small widget stays inside its parent and a large one keeps covering it.
    @Override
    public void onInteractionEnd(Pointer p, double timestamp, float x, float y) {
        if (!dragging) {
            return;
        }
        dragging = false;
        Widget parent = target.getParent();
        if (parent == null) {
            return;
        }
        float tx = clamp(target.transform().tx(), -target.x(), parent.width() - target.x() - target.width());
        float ty = clamp(target.transform().ty(), -target.y(), parent.height() - target.y() - target.height());
        if (tx != target.transform().tx() || ty != target.transform().ty()) {
            animator.translateTo(target, tx, ty, SETTLE_MS);
            Project.removeTickHandler(ticker);
            Project.addTickHandler(ticker);
        }
    }

    private static float clamp(float v, float a, float b) {
        return Math.max(Math.min(a, b), Math.min(Math.max(a, b), v));
    }
}
