// Stand-in for the maker's common game core: the debug cheats: a text input ("cheats.input", entries split by ';'), an apply button ("cheats.apply") and added buttons.
package com.bralevo.ngm.games.common4.core.ui.debug;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.List;

public class CheatSection extends Panel {

    private final Handler<List<String>> target;
    private final TextInput input = new TextInput();
    private float nextY = 40;

    // target gets the cheats (e.g. the main scene applying them with a spin).
    public CheatSection(Handler<List<String>> target) {
        this.target = target;
        setId("cheats");
        input.setId("cheats.input");
        input.setBounds(0, 0, 200, 30);
        addChildren(input);
        Button apply = addButton("Apply", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                List<String> cheats = new ArrayList<String>();
                for (String part : (input.getText() != null ? input.getText() : "").split(";")) {
                    if (!part.trim().isEmpty()) {
                        cheats.add(part.trim());
                    }
                }
                if (!cheats.isEmpty()) {
                    handleCheats(cheats);
                }
            }
        });
        apply.setPosition(210, 0);
        nextY = 40;
    }

    // The button's id is "cheats." + the label in lower case; buttons stack below the input.
    public Button addButton(String label, Handler<ActionEvent> handler) {
        Button b = new Button();
        b.setId("cheats." + label.toLowerCase().replaceAll("[^a-z0-9]+", "_"));
        b.setText(label);
        b.setOnAction(handler);
        b.setBounds(0, nextY, 80, 30);
        nextY += 40;
        addChildren(b);
        return b;
    }

    public void handleCheats(List<String> cheats) {
        target.handle(cheats);
    }
}
