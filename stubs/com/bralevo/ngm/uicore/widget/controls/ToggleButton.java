// Stand-in for the uicore engine: a button that flips its selected flag on each click ("selected" in its node).
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Toggle;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.concurrent.Handler;

public class ToggleButton extends Button implements Toggle {

    private final BooleanProperty selected = new BooleanProperty(false);

    public ToggleButton() {
        addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                setSelected(!isSelected());
            }
        });
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("selected")) {
            setSelected(cfg.getBoolean("selected", false));
        }
    }

    @Override
    public BooleanProperty selectedProperty() {
        return selected;
    }

    @Override
    public boolean isSelected() {
        return selected.getValue();
    }

    @Override
    public void setSelected(boolean value) {
        selected.setValue(value);
    }
}
