package com.bralevo.ngm.games.common4.slot.ui.widgets.sidebuttons;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.EnumSet;
import java.util.Set;

/**
 * A button beside the reels for one payline. It is active while its line is bet and shows an
 * overlay per shown State; subclasses draw the look in applyState().
 */
public abstract class AbstractSideButton extends Panel {

    protected int lineNumber;
    protected boolean active = true;
    protected Set<State> states = EnumSet.noneOf(State.class);

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        lineNumber = cfg.getInt("line", lineNumber);
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        applyState();
    }

    public boolean isStateShown(State state) {
        return states.contains(state);
    }

    public void showState(State state) {
        states.add(state);
        applyState();
    }

    public void hideState(State state) {
        states.remove(state);
        applyState();
    }

    /**
     * Brings the look in line with isActive() and the shown states.
     */
    protected abstract void applyState();

    public enum State { WIN, HOVER }
}
