// Stand-in for the uicore engine: an overlay scene with a debug button panel ("debug" shows or hides it).
package com.bralevo.ngm.uicore.stage;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

public class DebugScene extends Scene<DebugScene.Debug> {

    // The view comes from a "scenes" entry when there is one, otherwise it is a plain Debug.
    @Override
    protected Debug createView() {
        return layoutPath() != null ? super.createView() : new Debug();
    }

    public Debug getDebug() {
        if (!isLoaded()) {
            load(null);
        }
        return view();
    }

    // Buttons get the id "debug." + the label in lower case with runs of other characters as "_"
    // (e.g. "Left/Right hand" -> "debug.left_right_hand"); they stack in a column at the top left.
    public static class Debug extends Panel implements View {

        public static final float BUTTON_WIDTH = 120;
        public static final float BUTTON_HEIGHT = 30;

        private final Panel panel = new Panel();
        private int spacing = 4;

        public Debug() {
            setId("debug.root");
            Button toggle = new Button();
            toggle.setId("debug");
            toggle.setText("Debug");
            toggle.setBounds(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT);
            toggle.setOnAction(new Handler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    panel.setVisible(!panel.isVisible());
                }
            });
            panel.setId("debug.panel");
            panel.setVisible(false);
            addChildren(toggle, panel);
            arrange();
        }

        @Override
        public ParentWidget root() {
            return this;
        }

        public void setSpacing(int spacing) {
            this.spacing = spacing;
            arrange();
        }

        public Button addButton(String label, Handler<ActionEvent> handler) {
            Button b = new Button();
            b.setId("debug." + label.toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", ""));
            b.setText(label);
            b.setOnAction(handler);
            panel.addChildren(b);
            arrange();
            return b;
        }

        public void hidePanel() {
            panel.setVisible(false);
        }

        private void arrange() {
            float y = 0;
            for (Widget w : panel.children()) {
                w.setBounds(0, y, BUTTON_WIDTH, BUTTON_HEIGHT);
                y += BUTTON_HEIGHT + spacing;
            }
            panel.setBounds(0, BUTTON_HEIGHT + spacing, BUTTON_WIDTH, Math.max(0, y - spacing));
        }
    }
}
