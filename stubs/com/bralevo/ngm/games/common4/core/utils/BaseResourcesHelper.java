// Stand-in for the maker's common game core: loads resource groups (no art here: a group is ready on the next frame).
package com.bralevo.ngm.games.common4.core.utils;

import com.bralevo.ngm.uicore.project.Project;

public class BaseResourcesHelper {

    public void load(String group, final Runnable onLoaded) {
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }
        });
    }
}
