// Stand-in for the maker's common game core: a named action the page can ask the game to perform.
package com.bralevo.ngm.games.common4.core.platform.requests;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.uicore.events.EventBus;
import com.bralevo.ngm.uicore.project.Events;

public abstract class PerformActionRequest {

    private final String actionName;

    public PerformActionRequest(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public EventBus getEventBus() {
        return Events.getEventBus();
    }

    // params: the "params" object of the page's message (empty when it has none).
    public abstract void performAction(JMObject<JMNode> params, IMessageCallback<String> callback);
}
