// Stand-in for the uicore engine: an editable text field; the host types into it.
package com.bralevo.ngm.uicore.widget.controls.input;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.controls.Control;

public class TextInput extends Control {

    private String text = "";

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("text")) {
            setText(cfg.getString("text"));
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String s) {
        text = s;
    }

    // Replaces the text, as a user editing the field would; only when it can take input.
    public boolean hostType(String s) {
        if (!isReachable()) {
            return false;
        }
        setText(s);
        return true;
    }
}
