// Stand-in for the maker's common game core: applies a named widget state from the config's "widget_states" (per widget id: visible, opacity, text).
package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

public class ConfigStateManager {

    // "widget_states": {"<state>": {"<id of target or a descendant>": {"visible": b, "opacity": f, "text": "<text key>"}}}
    public static void applyConfig(String state, ParentWidget target) {
        JMNode states = Project.config() != null ? Project.config().get("widget_states") : null;
        JMObject<JMNode> cfg = states != null && state != null ? JMM.toObject(JMM.toObject(states).get(state)) : null;
        if (cfg == null) {
            return;
        }
        for (String id : cfg.fields()) {
            Widget w = id.equals(target.getId()) ? target : target.lookup(id);
            JMObject<JMNode> props = JMM.toObject(cfg.get(id));
            if (w == null || props == null) {
                continue;
            }
            if (props.contains("visible")) {
                w.setVisible(props.getBoolean("visible", true));
            }
            if (props.contains("opacity")) {
                w.setOpacity(props.getFloat("opacity", 1f));
            }
            if (props.contains("text") && w instanceof Labeled) {
                ((Labeled) w).setText(Resources.getText(props.getString("text")));
            }
        }
    }
}
