// Stand-in for the maker's common game core: base of the game's modes (name, active flag, set up from its config).
package com.bralevo.ngm.games.common4.core.model.state;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.utils.Configurable;

public abstract class GameMode implements Configurable<JMObject<JMNode>> {

    private String name;
    private boolean active;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        if (cfg != null && cfg.getString("name") != null) {
            name = cfg.getString("name");
        }
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
