// Stand-in for the maker's common game core: counts a label's amount up from 0 (formatted by GameContext) over one second.
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.utils.concurrent.Handler;

import java.util.Map;
import java.util.WeakHashMap;

public class TweenTickup {

    public static final int DURATION = 1000;

    private static final Map<Labeled, Animation> RUNNING = new WeakHashMap<Labeled, Animation>();

    // Replaces a tick-up running on the same label; it ends on the full amount.
    public static void setupTickup(final Labeled label, final long amount) {
        Animation old = RUNNING.remove(label);
        if (old != null) {
            old.stop();
        }
        Animation a = new Animation.Delay(DURATION, new Handler<Float>() {
            @Override
            public void handle(Float progress) {
                label.setText(GameContext.formatAmount(Math.round(amount * (double) progress)));
            }
        });
        RUNNING.put(label, a);
        a.start();
    }
}
