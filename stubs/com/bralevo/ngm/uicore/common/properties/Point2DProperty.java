// Stand-in for the uicore engine: an observable property holding a point (the stage size).
package com.bralevo.ngm.uicore.common.properties;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.utils.binding.properties.ObjectProperty;

public class Point2DProperty extends ObjectProperty<IPoint2D> {

    public Point2DProperty(float x, float y) {
        super(new Point2D(x, y));
    }

    public void set(float x, float y) {
        setValue(new Point2D(x, y));
    }

    public float y() {
        return getValue() == null ? 0 : getValue().y();
    }
}
