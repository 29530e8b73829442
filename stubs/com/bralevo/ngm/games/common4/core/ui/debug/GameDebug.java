// Stand-in for the maker's common game core: the debug overlay (uicore DebugScene) with the game's debug buttons and cheats.
package com.bralevo.ngm.games.common4.core.ui.debug;

import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.ngm.uicore.widget.Widget;

public class GameDebug {

    private static GameDebug instance;

    public static GameDebug getInstance() {
        if (instance == null) {
            instance = new GameDebug();
        }
        return instance;
    }

    private DebugScene scene() {
        return Scenes.getInstance(DebugScene.class);
    }

    public DebugScene.Debug getDebug() {
        return scene().getDebug();
    }

    // Puts the debug overlay above the scenes.
    public void show() {
        Stage.addOverlay(scene());
    }

    // A widget placed right of the debug buttons.
    public void addSection(Widget section) {
        section.setPosition(DebugScene.Debug.BUTTON_WIDTH + 10, 0);
        getDebug().addChildren(section);
    }
}
