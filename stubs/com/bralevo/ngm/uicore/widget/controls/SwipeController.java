// Stand-in for the uicore engine: pages content inside a container by pointer swipes (PORTRAIT: vertical, else horizontal).
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.manager.InteractionListener;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.animation.Animator;
import com.bralevo.ui.device.Orientation;

public class SwipeController implements InteractionListener {

    public static final float PAGE_MS = 300;
    // A swipe longer than this part of a page turns the page.
    public static final float TURN = 0.2f;

    private final ParentWidget container;
    private final Widget content;
    private final boolean vertical;
    private Animator animator;
    private boolean tracking;
    private float startPos;
    private float startOffset;

    public SwipeController(ParentWidget container, Widget content, Orientation orientation) {
        this.container = container;
        this.content = content;
        this.vertical = orientation == Orientation.PORTRAIT;
    }

    public void setAnimator(Animator animator) {
        this.animator = animator;
    }

    public void register() {
        Events.registerListener(this);
    }

    public void unregister() {
        tracking = false;
        Events.unregisterListener(this);
    }

    @Override
    public int getPriority() {
        return container.getPriority();
    }

    @Override
    public boolean isInteractionTrackable() {
        return true;
    }

    @Override
    public void onInteractionStart(Pointer p, double timestamp, float x, float y) {
        tracking = container.isShown() && container.hitTest(new Point2D(x, y));
        if (tracking) {
            if (animator != null) {
                animator.stop(content);
            }
            startPos = vertical ? y : x;
            startOffset = offset();
        }
    }

    @Override
    public void onInteractionTrack(Pointer p, double timestamp, float x, float y, boolean inContainer) {
        if (tracking) {
            setOffset(startOffset + (vertical ? y : x) - startPos);
        }
    }

    // Settles on the nearest page, or the next one in the swipe's direction when it was long enough.
    @Override
    public void onInteractionEnd(Pointer p, double timestamp, float x, float y) {
        if (!tracking) {
            return;
        }
        tracking = false;
        float page = vertical ? container.height() : container.width();
        float extent = vertical ? content.height() : content.width();
        if (page <= 0) {
            return;
        }
        float moved = offset() - startOffset;
        float index = Math.round(-startOffset / page);
        if (Math.abs(moved) > page * TURN) {
            index += moved < 0 ? 1 : -1;
        }
        float pages = Math.max(1, (float) Math.ceil(extent / page));
        index = Math.max(0, Math.min(pages - 1, index));
        float target = -index * page;
        float tx = vertical ? content.transform().tx() : target;
        float ty = vertical ? target : content.transform().ty();
        if (animator != null) {
            animator.translateTo(content, tx, ty, PAGE_MS);
        } else {
            content.transform().setTranslation(tx, ty);
        }
    }

    private float offset() {
        return vertical ? content.transform().ty() : content.transform().tx();
    }

    private void setOffset(float v) {
        if (vertical) {
            content.transform().setTy(v);
        } else {
            content.transform().setTx(v);
        }
    }
}
