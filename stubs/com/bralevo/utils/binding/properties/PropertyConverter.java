// Stand-in for the maker's binding library: a read-only value computed by convert() from a source, notifying when the source does.
package com.bralevo.utils.binding.properties;

import com.bralevo.utils.Converter;
import com.bralevo.utils.binding.ObservableValue;
import com.bralevo.utils.binding.listeners.InvalidationListener;

public abstract class PropertyConverter<F, T> extends Property<T> implements Converter<F, T> {

    private final ObservableValue<F> source;

    public PropertyConverter(ObservableValue<F> source) {
        super(null);
        this.source = source;
        source.addListener(new InvalidationListener<Object>() {
            @Override
            public void invalidated(Object observable) {
                invalidate();
            }
        });
    }

    @Override
    public T getValue() {
        return convert(source.getValue());
    }

    @Override
    public abstract T convert(F data);
}
