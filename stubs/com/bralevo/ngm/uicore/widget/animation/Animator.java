// Stand-in for the uicore engine: moves widgets' translations smoothly; whoever owns it calls update(dt) each frame.
package com.bralevo.ngm.uicore.widget.animation;

import com.bralevo.ngm.uicore.widget.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Animator {

    private static class Move {
        Widget widget;
        float fromX, fromY, toX, toY, duration, elapsed;
    }

    private final List<Move> moves = new ArrayList<>();

    // Replaces any move of the same widget; a duration <= 0 jumps there at once.
    public void translateTo(Widget w, float tx, float ty, float durationMs) {
        stop(w);
        if (durationMs <= 0) {
            w.transform().setTranslation(tx, ty);
            return;
        }
        Move m = new Move();
        m.widget = w;
        m.fromX = w.transform().tx();
        m.fromY = w.transform().ty();
        m.toX = tx;
        m.toY = ty;
        m.duration = durationMs;
        moves.add(m);
    }

    public void stop(Widget w) {
        for (Iterator<Move> it = moves.iterator(); it.hasNext(); ) {
            if (it.next().widget == w) {
                it.remove();
            }
        }
    }

    public boolean isAnimating() {
        return !moves.isEmpty();
    }

    // Advances every move by dt ms with a quadratic ease-out; finished moves end exactly on their target.
    public void update(float dt) {
        for (Move m : new ArrayList<>(moves)) {
            m.elapsed = Math.min(m.duration, m.elapsed + dt);
            float t = m.elapsed / m.duration;
            float k = 1 - (1 - t) * (1 - t);
            m.widget.transform().setTranslation(m.fromX + (m.toX - m.fromX) * k, m.fromY + (m.toY - m.fromY) * k);
            if (t >= 1) {
                moves.remove(m);
            }
        }
    }
}
