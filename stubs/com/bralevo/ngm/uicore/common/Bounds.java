// Stand-in for the uicore engine: an axis-aligned box (x, y, width, height).
package com.bralevo.ngm.uicore.common;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;

public class Bounds {

    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public Bounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // [x, y, width, height] or {"x", "y", "width", "height"}
    @SuppressWarnings("unchecked")
    public Bounds(JMNode node) {
        if (node instanceof JMArray) {
            JMArray<JMNode> a = (JMArray<JMNode>) node;
            x = a.getFloat(0, 0);
            y = a.getFloat(1, 0);
            width = a.getFloat(2, 0);
            height = a.getFloat(3, 0);
        } else {
            JMObject<JMNode> o = (JMObject<JMNode>) node;
            x = o.getFloat("x", 0);
            y = o.getFloat("y", 0);
            width = o.getFloat("width", 0);
            height = o.getFloat("height", 0);
        }
    }

    public float minX() {
        return x;
    }

    public float minY() {
        return y;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + width + ", " + height + "]";
    }
}
