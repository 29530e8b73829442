// Stand-in for the uicore engine: the current scene, overlays above it, the stage size/orientation and host input by widget id.
package com.bralevo.ngm.uicore.project;

import com.bralevo.ngm.uicore.common.properties.Point2DProperty;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.ui.device.Orientation;
import com.bralevo.utils.binding.properties.ObjectProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Stage {

    private static Scene current;
    private static final List<Scene> OVERLAYS = new ArrayList<>();
    private static final Set<Scene> INITIALIZED = new HashSet<>();
    private static final Point2DProperty SIZE = new Point2DProperty(1280, 720);
    private static final ObjectProperty<Orientation> ORIENTATION = new ObjectProperty<>(Orientation.LANDSCAPE);

    private Stage() {
    }

    static void reset() {
        current = null;
        OVERLAYS.clear();
        INITIALIZED.clear();
        setSize(1280, 720);
    }

    // The previous scene gets onHide; the new one is loaded once, initialized once, then gets onShow.
    public static void show(Scene s) {
        if (s == current) {
            return;
        }
        Scene prev = current;
        current = s;
        if (prev != null) {
            prev.onHide();
        }
        enter(s);
    }

    private static void enter(Scene s) {
        // A scene loaded here (first show, or again after destroy) gets a new view, so it is initialized again.
        boolean fresh = !s.isLoaded();
        if (fresh) {
            s.load(null);
        }
        if (INITIALIZED.add(s) || fresh) {
            s.init();
        }
        s.onShow();
    }

    public static void addOverlay(Scene s) {
        if (!OVERLAYS.contains(s)) {
            OVERLAYS.add(s);
            enter(s);
        }
    }

    public static void removeOverlay(Scene s) {
        if (OVERLAYS.remove(s)) {
            s.onHide();
        }
    }

    public static Scene getCurrentScene() {
        return current;
    }

    // Top last.
    public static List<Scene> overlays() {
        return new ArrayList<>(OVERLAYS);
    }

    // Host side: resizing also sets the orientation (landscape when width >= height).
    public static void setSize(float w, float h) {
        SIZE.set(w, h);
        ORIENTATION.setValue(w >= h ? Orientation.LANDSCAPE : Orientation.PORTRAIT);
    }

    public static int height() {
        return Math.round(SIZE.y());
    }

    public static Point2DProperty sizeProperty() {
        return SIZE;
    }

    public static Orientation orientation() {
        return ORIENTATION.getValue();
    }

    public static ObjectProperty<Orientation> orientationProperty() {
        return ORIENTATION;
    }

    // The widget with that id: top overlay first, then the current scene; null when none has it.
    public static Widget find(String id) {
        List<Scene> order = new ArrayList<>(OVERLAYS);
        Collections.reverse(order);
        if (current != null) {
            order.add(current);
        }
        for (Scene s : order) {
            ParentWidget root = s.view() == null ? null : s.view().root();
            if (root != null) {
                Widget w = id.equals(root.getId()) ? root : root.lookup(id);
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    // Host input; nothing is delivered while interactions are disabled (UI blocked).
    public static boolean click(String id) {
        Widget w = Events.isInteractionsDisabled() ? null : find(id);
        return w != null && w.hostClick();
    }

    public static boolean type(String id, String text) {
        Widget w = Events.isInteractionsDisabled() ? null : find(id);
        return w instanceof TextInput && ((TextInput) w).hostType(text);
    }

    // Points are local to the widget.
    public static boolean drag(String id, float x0, float y0, float x1, float y1) {
        Widget w = Events.isInteractionsDisabled() ? null : find(id);
        return w != null && w.hostDrag(x0, y0, x1, y1);
    }
}
