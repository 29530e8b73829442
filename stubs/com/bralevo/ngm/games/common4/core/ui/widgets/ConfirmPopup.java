// Stand-in for the maker's common game core: a hidden popup with a text and two buttons (<id>.text, <id>.ok, <id>.cancel).
package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

public class ConfirmPopup extends Panel {

    protected final Labeled text = new Labeled();
    protected final Button ok = new Button();
    protected final Button cancel = new Button();
    private Handler<ActionEvent> onConfirm;
    private Handler<ActionEvent> onCancel;

    public ConfirmPopup() {
        setVisible(false);
        setPropagative(false);
        ok.setText("OK");
        cancel.setText("Cancel");
        ok.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                answer(onConfirm, event);
            }
        });
        cancel.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                answer(onCancel, event);
            }
        });
        text.setBounds(0, 0, 300, 60);
        ok.setBounds(0, 70, 140, 40);
        cancel.setBounds(160, 70, 140, 40);
        addChildren(text, ok, cancel);
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        String id = getId() != null ? getId() : "confirm";
        text.setId(id + ".text");
        ok.setId(id + ".ok");
        cancel.setId(id + ".cancel");
    }

    public void show(String msg, Handler<ActionEvent> onConfirm, Handler<ActionEvent> onCancel) {
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        text.setText(msg);
        setOpacity(1f);
        setVisible(true);
    }

    // Hides the popup, then runs the chosen handler once.
    private void answer(Handler<ActionEvent> handler, ActionEvent event) {
        onConfirm = null;
        onCancel = null;
        setVisible(false);
        if (handler != null) {
            handler.handle(event);
        }
    }

    @Override
    public void destroy() {
        onConfirm = null;
        onCancel = null;
        setVisible(false);
        super.destroy();
    }
}
