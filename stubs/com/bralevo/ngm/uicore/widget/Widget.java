// Stand-in for the uicore engine: the base widget (state flags, plain geometry, transform, own events, host input).
package com.bralevo.ngm.uicore.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.IAnimation;
import com.bralevo.ngm.uicore.common.Bounds;
import com.bralevo.ngm.uicore.common.HitMask;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Transform;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

public abstract class Widget {

    public enum GBType { POTENTIAL, ACTUAL }

    private String id;
    ParentWidget parent;
    private final BooleanProperty visible = new BooleanProperty(true);
    private float opacity = 1f;
    private boolean interactive = true;
    private boolean disabled;
    private boolean managed = true;
    private Boolean propagative;
    private HitMask hitMask;
    private float x, y, width, height;
    // Sizes given by the layout node or setPrefSize; -1 = none (the parent's layout decides).
    private float prefWidth = -1, prefHeight = -1;
    private Float aspectRatio;
    private final Transform transform = new Transform();
    private IAnimation animation;
    private boolean pressed;
    private final List<Object[]> handlers = new ArrayList<>();

    public void setup(JMObject<JMNode> cfg) {
        if (cfg.contains("id")) {
            id = cfg.getString("id");
        }
        setPosition(cfg.getFloat("x", x), cfg.getFloat("y", y));
        if (cfg.contains("width") || cfg.contains("height")) {
            setPrefSize(cfg.getFloat("width", prefWidth), cfg.getFloat("height", prefHeight));
        }
        if (cfg.contains("aspect_ratio") || cfg.contains("aspect")) {
            setAspectRatio(cfg.getFloat(cfg.contains("aspect_ratio") ? "aspect_ratio" : "aspect"));
        }
        if (cfg.contains("visible")) {
            setVisible(cfg.getBoolean("visible", true));
        }
        if (cfg.contains("opacity")) {
            setOpacity(cfg.getFloat("opacity", 1));
        }
        if (cfg.contains("interactive")) {
            setInteractive(cfg.getBoolean("interactive", true));
        }
        if (cfg.contains("disabled")) {
            setDisabled(cfg.getBoolean("disabled", false));
        }
    }

    public void destroy() {
        stopAnimation();
        handlers.clear();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ParentWidget getParent() {
        return parent;
    }

    // Deeper widgets are painted above their ancestors, so they get a higher priority.
    public int getPriority() {
        return parent == null ? 0 : parent.getPriority() + 1;
    }

    // ---- state flags

    public void setVisible(boolean value) {
        visible.setValue(value);
    }

    public boolean isVisible() {
        return visible.getValue();
    }

    public BooleanProperty visibleProperty() {
        return visible;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractiveAndVisible() {
        return interactive && isVisible();
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    public boolean isManaged() {
        return managed;
    }

    public void setPropagative(boolean propagative) {
        this.propagative = propagative;
    }

    // Unless set, a widget that listens to interactions consumes them and any other lets them through.
    public boolean isPropagative() {
        return propagative != null ? propagative : !listenInteractions();
    }

    // Nothing is painted, so clipping has nothing to change.
    public void setClipped(boolean clipped) {
    }

    public void setHitMask(HitMask hitMask) {
        this.hitMask = hitMask;
    }

    // ---- geometry

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // Position and a fixed size.
    public void setBounds(float x, float y, float w, float h) {
        setPosition(x, y);
        setPrefSize(w, h);
    }

    public void setSize(float w, float h) {
        if (w != width || h != height) {
            width = w;
            height = h;
            onResize();
        }
    }

    // A fixed size that the parent's layout keeps; -1 leaves that side to the parent.
    public void setPrefSize(float w, float h) {
        prefWidth = w;
        prefHeight = h;
        setSize(w >= 0 ? w : width, h >= 0 ? h : height);
    }

    // The fixed size, or -1 when none is set.
    public float getPrefWidth() {
        return prefWidth;
    }

    public float getPrefHeight() {
        return prefHeight;
    }

    public Float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(Float ratio) {
        aspectRatio = ratio;
    }

    // -1 for the other side means it is unconstrained; a result below 0 means no preference.
    protected float computePrefWidth(float height) {
        if (prefWidth >= 0) {
            return prefWidth;
        }
        Float r = getAspectRatio();
        return r != null && height >= 0 ? height * r : -1;
    }

    protected float computePrefHeight(float width) {
        if (prefHeight >= 0) {
            return prefHeight;
        }
        Float r = getAspectRatio();
        return r != null && width >= 0 && r != 0 ? width / r : -1;
    }

    protected void onResize() {
    }

    public void paint(G2D g2d) {
    }

    public Transform transform() {
        return transform;
    }

    // POTENTIAL: the widget's box in its own coordinates; ACTUAL: that box after its transform.
    public Bounds getGraphicBounds(GBType type) {
        if (type != GBType.ACTUAL) {
            return new Bounds(0, 0, width, height);
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            float lx = i % 2 == 0 ? 0 : width, ly = i < 2 ? 0 : height;
            float px = transform.mapX(lx, ly), py = transform.mapY(lx, ly);
            minX = Math.min(minX, px);
            minY = Math.min(minY, py);
            maxX = Math.max(maxX, px);
            maxY = Math.max(maxY, py);
        }
        return new Bounds(minX, minY, maxX - minX, maxY - minY);
    }

    // Local -> parent: transform, then the position; repeated up to the root.
    public IPoint2D localToScene(float lx, float ly, IPoint2D out) {
        float px = lx, py = ly;
        for (Widget w = this; w != null; w = w.parent) {
            float nx = w.transform.mapX(px, py) + w.x;
            py = w.transform.mapY(px, py) + w.y;
            px = nx;
        }
        out.set(px, py);
        return out;
    }

    public IPoint2D sceneToLocal(float sx, float sy, IPoint2D out) {
        if (parent != null) {
            parent.sceneToLocal(sx, sy, out);
        } else {
            out.set(sx, sy);
        }
        return transform.inverse(out.x() - x, out.y() - y, out);
    }

    public IPoint2D sceneToLocal(IPoint2D scenePt) {
        return sceneToLocal(scenePt.x(), scenePt.y(), new Point2D());
    }

    public boolean hitTest(IPoint2D scenePt) {
        IPoint2D p = sceneToLocal(scenePt);
        if (p.x() < 0 || p.y() < 0 || p.x() > width || p.y() > height) {
            return false;
        }
        return hitMask == null || hitMask.contains(p.x(), p.y());
    }

    public boolean hitTest(InteractionEvent event) {
        return hitTest(event.point());
    }

    // ---- animation slot

    protected void setAnimation(IAnimation animation) {
        this.animation = animation;
    }

    public IAnimation getAnimation() {
        return animation;
    }

    public void startAnimation() {
        if (animation != null) {
            animation.start();
        }
    }

    public void stopAnimation() {
        if (animation != null) {
            animation.stop();
        }
    }

    // ---- own events

    public <E extends Event> HandlerRegistration addEventHandler(Class<E> type, Handler<E> handler) {
        final Object[] entry = {type, handler};
        handlers.add(entry);
        return new HandlerRegistration() {
            @Override
            public void removeHandler() {
                handlers.remove(entry);
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fireEvent(Event event) {
        for (Object[] entry : new ArrayList<>(handlers)) {
            if (((Class<?>) entry[0]).isInstance(event) && handlers.contains(entry)) {
                ((Handler) entry[1]).handle(event);
            }
        }
    }

    // ---- interactions

    protected boolean hasInteractionHandlers() {
        for (Object[] entry : handlers) {
            if (InteractionEvent.class.isAssignableFrom((Class<?>) entry[0])) {
                return true;
            }
        }
        return false;
    }

    // By default a widget listens when it has handlers for interaction events (e.g. ClickEvent).
    protected boolean listenInteractions() {
        return isInteractiveAndVisible() && hasInteractionHandlers();
    }

    public void onInteractionStart(InteractionEvent event) {
        pressed = true;
    }

    public void onInteractionMove(InteractionEvent event) {
    }

    // A press released over the widget is a click.
    public void onInteractionEnd(InteractionEvent event) {
        if (pressed) {
            pressed = false;
            if (hitTest(event)) {
                fireEvent(new ClickEvent(event.point()));
            }
        }
    }

    public void onInteractionCancel() {
        pressed = false;
    }

    // ---- host input

    // Visible with all ancestors.
    public boolean isShown() {
        for (Widget w = this; w != null; w = w.parent) {
            if (!w.isVisible()) {
                return false;
            }
        }
        return true;
    }

    // Shown, and it and its ancestors are interactive and not disabled.
    public boolean isReachable() {
        for (Widget w = this; w != null; w = w.parent) {
            if (!w.isVisible() || !w.interactive || w.disabled) {
                return false;
            }
        }
        return true;
    }

    boolean receivesInput() {
        return isReachable() && listenInteractions();
    }

    // A click at the widget's centre; widgets painted above that cover the point see it first.
    public boolean hostClick() {
        if (!receivesInput()) {
            return false;
        }
        IPoint2D p = localToScene(width / 2, height / 2, new Point2D());
        InteractionEvent ev = new InteractionEvent(p);
        List<Widget> above = widgetsAbove();
        for (int i = above.size() - 1; i >= 0; i--) {
            Widget w = above.get(i);
            if (w.isShown() && w.hitTest(p)) {
                if (w.receivesInput()) {
                    w.onInteractionStart(ev);
                    w.onInteractionEnd(ev);
                }
                if (!w.isPropagative()) {
                    return false;
                }
            }
        }
        onInteractionStart(ev);
        onInteractionEnd(ev);
        return true;
    }

    // A drag between two local points: the registered pointer listeners and, if it listens, the widget.
    public boolean hostDrag(float x0, float y0, float x1, float y1) {
        if (!isShown()) {
            return false;
        }
        boolean listens = receivesInput();
        IPoint2D p = localToScene(x0, y0, new Point2D());
        Events.pointerStart(p.x(), p.y());
        if (listens) {
            onInteractionStart(new InteractionEvent(p));
        }
        int steps = 4;
        for (int i = 1; i <= steps; i++) {
            p = localToScene(x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, new Point2D());
            Events.pointerMove(p.x(), p.y());
            if (listens) {
                onInteractionMove(new InteractionEvent(p));
            }
        }
        Events.pointerEnd(p.x(), p.y());
        if (listens) {
            onInteractionEnd(new InteractionEvent(p));
        }
        return true;
    }

    Widget root() {
        Widget w = this;
        while (w.parent != null) {
            w = w.parent;
        }
        return w;
    }

    // Widgets painted after this one and its subtree: later in its scene's tree, then the overlays above it.
    private List<Widget> widgetsAbove() {
        List<Widget> all = new ArrayList<>();
        Widget root = root();
        root.collect(all);
        int i = all.indexOf(this);
        List<Widget> mine = new ArrayList<>();
        collect(mine);
        List<Widget> above = new ArrayList<>(all.subList(i + mine.size(), all.size()));
        List<Scene> scenes = new ArrayList<>();
        if (Stage.getCurrentScene() != null) {
            scenes.add(Stage.getCurrentScene());
        }
        scenes.addAll(Stage.overlays());
        boolean found = false;
        for (Scene s : scenes) {
            Widget r = s.isLoaded() ? s.view().root() : null;
            if (found && r != null) {
                r.collect(above);
            }
            found |= r == root;
        }
        return above;
    }

    void collect(List<Widget> out) {
        out.add(this);
    }
}
