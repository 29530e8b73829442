// Stand-in for the uicore engine: a region showing a slice (kept, never painted).
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.parents.Region;

public class ImageRegion extends Region {

    private Slice slice;

    // "slice": the id of the slice shown.
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("slice")) {
            setSlice(Resources.slice(cfg.getString("slice")), false);
        }
    }

    // fitSize: the region takes the slice's size.
    public void setSlice(Slice slice, boolean fitSize) {
        this.slice = slice;
        if (fitSize && slice != null) {
            setPrefSize(slice.width(), slice.height());
        }
    }

    public Slice getSlice() {
        return slice;
    }
}
