// Stand-in for the uicore engine: a scene whose view is built from the layout the project config names for it.
package com.bralevo.ngm.uicore.stage;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.LoadHandler;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Layouts;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;

public class Scene<T extends View> {

    private T view;
    private final InvalidationListener<Observable> sizeListener = new InvalidationListener<Observable>() {
        @Override
        public void invalidated(Observable observable) {
            if (view != null) {
                applyLayout();
            }
        }
    };

    public Scene() {
    }

    public T view() {
        return view;
    }

    public boolean isLoaded() {
        return view != null;
    }

    // Builds the view, lays it out to the stage size, then tells the handler.
    public void load(LoadHandler<Scene> handler) {
        view = createView();
        Stage.sizeProperty().removeListener(sizeListener);
        Stage.sizeProperty().addListener(sizeListener);
        applyLayout();
        if (handler != null) {
            handler.onLoad(this);
        }
    }

    // Config "scenes": {"<simple name of this class or a superclass>": {"layout": "<layout resource>"}};
    // the layout's root class is the view class.
    @SuppressWarnings("unchecked")
    protected T createView() {
        String layout = layoutPath();
        if (layout == null) {
            throw new IllegalStateException("No \"scenes\" entry with a layout for " + getClass().getName());
        }
        Widget root = Layouts.load(layout);
        if (!(root instanceof View)) {
            throw new IllegalStateException("The root of " + layout + " is not a View: " + root.getClass().getName());
        }
        return (T) root;
    }

    // The layout resource for this scene's class or its nearest superclass, or null.
    protected String layoutPath() {
        JMObject<JMNode> cfg = Project.config();
        JMNode scenes = cfg == null ? null : cfg.get("scenes");
        if (!(scenes instanceof JMObject)) {
            return null;
        }
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            JMNode entry = ((JMObject<JMNode>) scenes).get(c.getSimpleName());
            if (entry instanceof JMObject && ((JMObject<JMNode>) entry).getString("layout") != null) {
                return ((JMObject<JMNode>) entry).getString("layout");
            }
        }
        return null;
    }

    // Sizes the root to the stage (unless the layout fixed its size) and lays it out.
    public void applyLayout() {
        if (view == null) {
            return;
        }
        ParentWidget root = view.root();
        IPoint2D size = Stage.sizeProperty().getValue();
        root.setSize(root.getPrefWidth() >= 0 ? root.getPrefWidth() : size.x(),
                root.getPrefHeight() >= 0 ? root.getPrefHeight() : size.y());
        root.layout();
    }

    public void init() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void destroy() {
        Stage.sizeProperty().removeListener(sizeListener);
        if (view != null) {
            view.root().destroy();
            view = null;
        }
    }
}
