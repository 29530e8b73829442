// Stand-in for the uicore engine: an image region with a size but no art (a blank image); its id names its source.
package com.bralevo.ngm.uicore.resources;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.graphic.G2D;
import playn.core.Image;

public class Slice {

    private final float width;
    private final float height;
    private final Source source;
    private Image image;

    public Slice(String id, float width, float height) {
        this.width = width;
        this.height = height;
        this.source = new Source(id + ".png");
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public Image getImage() {
        if (image == null) {
            image = G2D.blankImage(width, height);
        }
        return image;
    }

    // Blank slices have no insets.
    public Insets getInsets() {
        return null;
    }

    public Source getSource() {
        return source;
    }

    // Each slice is its own atlas, so it sits at (0, 0).
    public IPoint2D pos() {
        return new Point2D(0, 0);
    }

    public IPoint2D size() {
        return new Point2D(width, height);
    }

    public static class Source {
        private final String url;

        public Source(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
