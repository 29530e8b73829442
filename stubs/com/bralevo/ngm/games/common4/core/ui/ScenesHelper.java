// Stand-in for the maker's common game core: shows scenes on the stage.
package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;

public class ScenesHelper {

    public static void show(Scene<?> scene) {
        Stage.show(scene);
    }

    // Input stays blocked while the scene's resources load (one frame here), then it is shown.
    public static void showWithProgressEvent(final Scene<?> scene) {
        GameContext.blockUI();
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                Stage.show(scene);
                GameContext.releaseUI();
            }
        });
    }
}
