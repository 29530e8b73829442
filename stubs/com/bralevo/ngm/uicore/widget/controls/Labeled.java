// Stand-in for the uicore engine: a control showing a text ("text" in its layout node).
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.binding.properties.StringProperty;

public class Labeled extends Control {

    private final StringProperty text = new StringProperty("");

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("text")) {
            setText(cfg.getString("text"));
        }
    }

    // A text key (see Resources.getText) shows its text; any other string shows as it is.
    public void setText(String s) {
        text.setValue(s == null ? null : Resources.getText(s));
    }

    public String getText() {
        return text.getValue();
    }

    public StringProperty textProperty() {
        return text;
    }
}
