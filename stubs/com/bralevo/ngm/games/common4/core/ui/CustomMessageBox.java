// Stand-in for the maker's common game core: a modal message box; show(callback) shows it, a click on it or close() hides it and runs the callback.
package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

public class CustomMessageBox extends Panel {

    private Runnable callback;
    private boolean initialized;

    public CustomMessageBox() {
        setVisible(false);
        addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                close();
            }
        });
    }

    // The children exist when setup runs, so init() can look them up.
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (!initialized) {
            initialized = true;
            init();
        }
    }

    protected void init() {
        setPropagative(false);
    }

    public void show(Runnable callback) {
        this.callback = callback;
        setOpacity(1f);
        setVisible(true);
    }

    // Only the first close after a show runs its callback.
    public void close() {
        setVisible(false);
        Runnable cb = callback;
        callback = null;
        if (cb != null) {
            cb.run();
        }
    }

    @Override
    public void destroy() {
        callback = null;
        super.destroy();
    }
}
