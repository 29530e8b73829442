// Stand-in for the maker's common game core: loads resource groups (no art here: a group is ready on the next frame).
package com.bralevo.ngm.games.common4.core.utils;

import com.bralevo.ngm.uicore.project.Project;

import java.util.HashSet;
import java.util.Set;

public class BaseResourcesHelper {

    private final Set<String> loaded = new HashSet<String>();

    public void load(final String group, final Runnable onLoaded) {
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                loaded.add(group);
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }
        });
    }

    public boolean isLoaded(String group) {
        return loaded.contains(group);
    }
}
