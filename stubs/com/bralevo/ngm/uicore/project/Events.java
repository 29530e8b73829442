// Stand-in for the uicore engine: the one global event bus and the pointer listeners that host input reaches.
package com.bralevo.ngm.uicore.project;

import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.events.EventBus;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.manager.InteractionListener;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Events {

    private static final EventBus BUS = new EventBus();
    private static final List<InteractionListener> LISTENERS = new ArrayList<>();
    private static final Pointer POINTER = new Pointer();
    private static boolean interactionsDisabled;

    private Events() {
    }

    static void reset() {
        BUS.clear();
        LISTENERS.clear();
        interactionsDisabled = false;
    }

    public static void fire(Event e) {
        BUS.fireEvent(e);
    }

    public static <E extends Event> HandlerRegistration addHandler(Class<E> type, Handler<E> handler) {
        return BUS.addHandler(type, handler);
    }

    public static EventBus getEventBus() {
        return BUS;
    }

    public static void registerListener(InteractionListener l) {
        if (!LISTENERS.contains(l)) {
            LISTENERS.add(l);
        }
    }

    public static void unregisterListener(InteractionListener l) {
        LISTENERS.remove(l);
    }

    public static void setInteractionsDisabled(boolean disabled) {
        interactionsDisabled = disabled;
    }

    public static boolean isInteractionsDisabled() {
        return interactionsDisabled;
    }

    public static void pointerStart(float x, float y) {
        for (InteractionListener l : byPriority()) {
            l.onInteractionStart(POINTER, Project.now(), x, y);
        }
    }

    public static void pointerMove(float x, float y) {
        for (InteractionListener l : byPriority()) {
            if (l.isInteractionTrackable()) {
                l.onInteractionTrack(POINTER, Project.now(), x, y, true);
            }
        }
    }

    public static void pointerEnd(float x, float y) {
        for (InteractionListener l : byPriority()) {
            l.onInteractionEnd(POINTER, Project.now(), x, y);
        }
    }

    // Highest priority first; equal priorities keep registration order.
    private static List<InteractionListener> byPriority() {
        List<InteractionListener> list = new ArrayList<>(LISTENERS);
        Collections.sort(list, new Comparator<InteractionListener>() {
            @Override
            public int compare(InteractionListener a, InteractionListener b) {
                return Integer.compare(b.getPriority(), a.getPriority());
            }
        });
        return list;
    }
}
