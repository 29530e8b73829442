// Stand-in for the maker's common game core: a panel that fades in (show) or out (hide) over a duration; "reverse" in its config mirrors its side.
package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.animation.sfx.SFX;
import com.bralevo.ngm.uicore.widget.parents.Panel;

public class ReversePanel extends Panel {

    private boolean reverse;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        reverse = cfg.getBoolean("reverse", reverse);
    }

    public boolean isReverse() {
        return reverse;
    }

    public void show(int durationMs, Runnable callback) {
        setVisible(true);
        fade(0, 1, durationMs, true, callback);
    }

    public void hide(int durationMs, Runnable callback) {
        fade(getOpacity(), 0, durationMs, false, callback);
    }

    // Also when stopped early the panel ends in its final state (shown or hidden, full opacity).
    private void fade(float from, float to, int durationMs, final boolean visible, final Runnable callback) {
        stopAnimation();
        Animation a = new SFX.Alpha(this).from(from).to(to).in(durationMs);
        a.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                setVisible(visible);
                setOpacity(1f);
                if (callback != null) {
                    callback.run();
                }
            }
        });
        setAnimation(a);
        startAnimation();
    }
}
