// Stand-in for the uicore engine: a region showing a slice (never painted, so only its size is kept).
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.parents.Region;

public class ImageRegion extends Region {

    // fitSize: the region takes the slice's size.
    public void setSlice(Slice slice, boolean fitSize) {
        if (fitSize && slice != null) {
            setPrefSize(slice.width(), slice.height());
        }
    }
}
