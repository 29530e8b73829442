/*
 * A panel that holds a symbol id in an observable property, so widgets can react when the id
 * changes. Each setup reads an optional "symbol" number. The first setup also calls init once, as
 * the hook subclasses use to find children and attach listeners.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.ui.animation.ISymbolAnimation;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.binding.properties.ObjectProperty;

/**
 * Panel based symbol animation
 */
public class SymbolAnimation extends Panel implements ISymbolAnimation {

    protected boolean initialized;

    /**
     * Starts as null, meaning no symbol is assigned yet.
     */
    protected ObjectProperty<Integer> symbolId = new ObjectProperty<>(null);

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.isValue("symbol")) {
            // On the first setup this runs before init, so listeners attached in init never see
            // this change.
            setSymbolId(cfg.getInt("symbol"));
        }
        // The flag makes init run only on the first setup; later setups only update the symbol id.
        if (!initialized) {
            initialized = true;
            init();
        }
    }

    protected void init() {
        // override
    }

    public ObjectProperty<Integer> getSymbolIdProperty() {
        return symbolId;
    }

    @Override
    public void setSymbolId(Integer id) {
        symbolId.setValue(id);
    }

    @Override
    public Integer getSymbolId() {
        return symbolId.getValue();
    }
}
