// Stand-in for the maker's common game core: a sequence whose timeline starts when start() is called, not on the frame that picks it up.
package com.bralevo.ngm.games.common4.core.ui.animation;

import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.project.Project;

public class ImpatientSequence extends Animation.Sequence {

    private float startedAt;

    @Override
    public void start() {
        startedAt = (float) Project.now();
        super.start();
    }

    @Override
    protected void init(float time, float remain) {
        // The frame time already spent since start() counts as elapsed time of the first child.
        super.init(time, Math.max(remain, time - startedAt));
    }
}
