/*
 * Platform action registered under the name "startSpin" that turns an incoming request into a
 * ReelsSpinEvent fired on the event bus.
 */
package com.bralevo.ngm.games.common4.slot.platform.requests;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.platform.requests.PerformActionRequest;
import com.bralevo.ngm.games.common4.slot.platform.events.ReelsSpinEvent;
import com.bralevo.ngm.messenger.api.IMessageCallback;

public class ReelsSpinAction extends PerformActionRequest {
    public ReelsSpinAction() {
        super("startSpin");
    }

    @Override
    public void performAction(JMObject<JMNode> params, IMessageCallback<String> callback) {
        // A missing "spin" parameter counts as true, so a bare request starts the spin.
        getEventBus().fireEvent(new ReelsSpinEvent(params.getBoolean("spin", true)));
    }
}
