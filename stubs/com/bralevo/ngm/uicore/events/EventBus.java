// Stand-in for the uicore engine: synchronous bus; handlers of the event's class or a superclass run in order.
package com.bralevo.ngm.uicore.events;

import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private final List<Entry> entries = new ArrayList<>();

    public <E extends Event> HandlerRegistration addHandler(Class<E> type, Handler<E> handler) {
        final Entry e = new Entry(type, handler);
        entries.add(e);
        return new HandlerRegistration() {
            @Override
            public void removeHandler() {
                entries.remove(e);
            }
        };
    }

    // A handler removed while an event is being delivered does not get it.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fireEvent(Event event) {
        for (Entry e : new ArrayList<>(entries)) {
            if (e.type.isInstance(event) && entries.contains(e)) {
                ((Handler) e.handler).handle(event);
            }
        }
    }

    public void clear() {
        entries.clear();
    }

    private static final class Entry {
        final Class<?> type;
        final Handler<?> handler;

        Entry(Class<?> type, Handler<?> handler) {
            this.type = type;
            this.handler = handler;
        }
    }
}
