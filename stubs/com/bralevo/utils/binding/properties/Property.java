// Stand-in for the maker's binding library: a value holder that notifies listeners when the value changes.
package com.bralevo.utils.binding.properties;

import com.bralevo.utils.binding.ObservableValue;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Property<T> implements ObservableValue<T> {

    protected T value;
    private final List<InvalidationListener<?>> listeners = new ArrayList<>();
    private List<InvalidationListener<?>> reported;
    private ObservableValue<? extends T> source;
    private InvalidationListener<?> sourceListener;
    private final Map<Property<?>, InvalidationListener<?>> links = new HashMap<>();

    protected Property(T init) {
        value = init;
    }

    @Override
    public T getValue() {
        return value;
    }

    public void setValue(T v) {
        updateValue(v);
    }

    // Runs for every set, also for an equal value; only a real change fires.
    protected void updateValue(T v) {
        T old = value;
        value = v;
        if (old == null ? v != null : !old.equals(v)) {
            fireChange(old, v);
        }
    }

    protected void fireChange(T oldValue, T newValue) {
        invalidate();
    }

    // Listeners get the property; they may add or remove listeners meanwhile, so a copy is walked.
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void invalidate() {
        for (InvalidationListener l : new ArrayList<>(listeners)) {
            if (!listeners.contains(l)) {
                continue;
            }
            try {
                l.invalidated(this);
            } catch (RuntimeException e) {
                // A failing listener (e.g. one typed for another property class) does not stop the
                // rest; it is reported once.
                if (reported == null) {
                    reported = new ArrayList<>();
                }
                if (!reported.contains(l)) {
                    reported.add(l);
                    Logger.error("Listener " + l.getClass().getName() + " failed on " + getClass().getSimpleName(), e);
                }
            }
        }
    }

    @Override
    public void addListener(InvalidationListener<?> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(InvalidationListener<?> listener) {
        listeners.remove(listener);
    }

    public void bind(final ObservableValue<? extends T> src) {
        unbind();
        source = src;
        sourceListener = new InvalidationListener<Object>() {
            @Override
            public void invalidated(Object observable) {
                setValue(src.getValue());
            }
        };
        src.addListener(sourceListener);
        setValue(src.getValue());
    }

    public void unbind() {
        if (source != null) {
            source.removeListener(sourceListener);
            source = null;
            sourceListener = null;
        }
    }

    // This property takes the other's value first; from then on each follows the other.
    public void bindBidirectional(final Property<T> other) {
        unbindBidirectional(other);
        final Property<T> self = this;
        InvalidationListener<Object> link = new InvalidationListener<Object>() {
            private boolean copying;

            @Override
            public void invalidated(Object observable) {
                if (!copying) {
                    copying = true;
                    try {
                        if (observable == self) {
                            other.setValue(self.getValue());
                        } else {
                            self.setValue(other.getValue());
                        }
                    } finally {
                        copying = false;
                    }
                }
            }
        };
        setValue(other.getValue());
        links.put(other, link);
        other.links.put(this, link);
        addListener(link);
        other.addListener(link);
    }

    public void unbindBidirectional(Property<T> other) {
        InvalidationListener<?> link = links.remove(other);
        if (link != null) {
            other.links.remove(this);
            removeListener(link);
            other.removeListener(link);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
