// Stand-in for the uicore engine: a widget holding children (lookup by id, a plain fill-the-parent layout).
package com.bralevo.ngm.uicore.widget;

import java.util.ArrayList;
import java.util.List;

public abstract class ParentWidget extends Widget {

    private final List<Widget> children = new ArrayList<>();

    public List<Widget> children() {
        return children;
    }

    public List<Widget> getChildren() {
        return children;
    }

    public void addChildren(Widget... ws) {
        for (Widget w : ws) {
            if (w.parent != null) {
                w.parent.removeChildren(w);
            }
            w.parent = this;
            children.add(w);
            layoutChild(w);
        }
    }

    public void removeChildren(Widget... ws) {
        for (Widget w : ws) {
            if (children.remove(w)) {
                w.parent = null;
            }
        }
    }

    // The first descendant (depth first, in child order) with this id, or null.
    public Widget lookup(String id) {
        if (id == null) {
            return null;
        }
        for (Widget w : children) {
            if (id.equals(w.getId())) {
                return w;
            }
        }
        for (Widget w : children) {
            if (w instanceof ParentWidget) {
                Widget found = ((ParentWidget) w).lookup(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Sizes every managed child, then lets nested parents lay out theirs.
    public void layout() {
        for (Widget w : children) {
            layoutChild(w);
        }
        layoutNestedParents();
    }

    protected void layoutNestedParents() {
        for (Widget w : children) {
            if (w instanceof ParentWidget) {
                ((ParentWidget) w).layout();
            }
        }
    }

    // A fixed size wins, then the child's preferred size; a side with neither fills the rest of this
    // widget from the child's position.
    protected void layoutChild(Widget w) {
        if (!w.isManaged()) {
            return;
        }
        float pw = w.getPrefWidth() >= 0 ? w.getPrefWidth() : w.computePrefWidth(-1);
        float ph = w.getPrefHeight() >= 0 ? w.getPrefHeight() : w.computePrefHeight(-1);
        if (pw < 0 && ph >= 0) {
            pw = w.computePrefWidth(ph);
        } else if (ph < 0 && pw >= 0) {
            ph = w.computePrefHeight(pw);
        }
        w.setSize(pw >= 0 ? pw : Math.max(0, width() - w.x()), ph >= 0 ? ph : Math.max(0, height() - w.y()));
    }

    @Override
    protected void onResize() {
        super.onResize();
        layout();
    }

    @Override
    public void destroy() {
        for (Widget w : new ArrayList<>(children)) {
            w.destroy();
        }
        super.destroy();
    }

    @Override
    void collect(List<Widget> out) {
        out.add(this);
        for (Widget w : children) {
            w.collect(out);
        }
    }
}
