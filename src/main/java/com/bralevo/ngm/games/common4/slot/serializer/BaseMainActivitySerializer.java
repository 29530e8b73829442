/*
 * Saves and restores the autoplay slider position as a JSON object with one field. write stores
 * the slider's current index under "wheel", and parse reads it back, applying it only when it is a
 * valid index.
 */
package com.bralevo.ngm.games.common4.slot.serializer;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplayPanel;
import com.bralevo.ngm.uicore.project.JMM;

public class BaseMainActivitySerializer implements Serializer {

    private AutoplayPanel autoplay;

    public BaseMainActivitySerializer(AutoplayPanel autoplay) {
        this.autoplay = autoplay;
    }

    @Override
    public String write() {
        JMObject<JMNode> json = new JMBasicObject();
        json.put(CFG.wheelIndex, autoplay.getSlider().getIndex());
        return json.toString();
    }

    @Override
    public void parse(String serialized) {
        if (serialized != null) {
            JMObject<JMNode> json = JMM.parse(serialized);
            parseAutoSpinWheelPosition(json.getInt(CFG.wheelIndex));
        }
    }

    private void parseAutoSpinWheelPosition(Integer index) {
        // Only indexes from 1 to size minus 1 are applied. A missing, zero, negative or too large
        // value leaves the slider where it is: with 5 values, 4 is set but 5 is ignored.
        if (index != null && index > 0 && index < autoplay.getSlider().getValues().size()) {
            autoplay.getSlider().setIndex(index);
        }
    }

    private interface CFG {

        String wheelIndex = "wheel";
    }

}
