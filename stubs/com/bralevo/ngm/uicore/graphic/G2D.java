// Stand-in for the uicore engine: the renderer; nothing is painted, images are blank with a size.
package com.bralevo.ngm.uicore.graphic;

import playn.core.CanvasImage;
import playn.core.Image;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class G2D {

    private static final G2D INSTANCE = new G2D();
    private static final Image EMPTY = blankImage(0, 0);

    public static G2D instance() {
        return INSTANCE;
    }

    public static Image emptyImage() {
        return EMPTY;
    }

    // A blank playn CanvasImage of that size: width()/height() answer it, every other call returns a default
    // (false, 0 or null).
    public static CanvasImage blankImage(final float w, final float h) {
        return (CanvasImage) Proxy.newProxyInstance(G2D.class.getClassLoader(), new Class<?>[]{CanvasImage.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method m, Object[] args) {
                        String n = m.getName();
                        Class<?> t = m.getReturnType();
                        if (n.equals("width")) {
                            return w;
                        } else if (n.equals("height")) {
                            return h;
                        } else if (n.equals("toString")) {
                            return "blank " + w + "x" + h;
                        } else if (n.equals("hashCode")) {
                            return System.identityHashCode(self);
                        } else if (n.equals("equals")) {
                            return self == args[0];
                        } else if (t == boolean.class) {
                            return false;
                        } else if (t == int.class) {
                            return 0;
                        } else if (t == float.class) {
                            return 0f;
                        }
                        return null;
                    }
                });
    }

    public CanvasImage resizeCanvas(CanvasImage img, int w, int h) {
        return blankImage(w, h);
    }

    public void drawImage(Image img, float x, float y, float w, float h) {
    }

    public void drawImage(Image img, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
    }
}
