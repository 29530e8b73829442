// Stand-in for the uicore engine: a labeled control that runs its action handler on every click.
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.utils.concurrent.Handler;

public class Button extends Labeled {

    private Handler<ActionEvent> onAction;

    public Button() {
        addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                if (onAction != null) {
                    onAction.handle(new ActionEvent());
                }
            }
        });
    }

    public void setOnAction(Handler<ActionEvent> handler) {
        onAction = handler;
    }

    @Override
    protected boolean listenInteractions() {
        return isInteractiveAndVisible();
    }
}
