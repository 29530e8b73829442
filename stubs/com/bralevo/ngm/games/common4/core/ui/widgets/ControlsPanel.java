// Stand-in for the maker's common game core: a panel of controls that slides open (expand) or to the side of its "dir" (minimize).
package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.sfx.SFX;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;

public class ControlsPanel extends ReversePanel {

    protected int duration = 300;
    private Dir dir = Dir.LEFT();
    private boolean expanded;
    private boolean initialized;
    private Animation move = new Animation.Noop();

    // Keys: "dir" (UP/DOWN/LEFT/RIGHT), "duration" (ms), "expanded"; init() runs once, after the children exist.
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        dir = Dir.parse(cfg.getString("dir"), dir);
        duration = cfg.getInt("duration", duration);
        expanded = cfg.getBoolean("expanded", expanded);
        if (!initialized) {
            initialized = true;
            init();
        }
    }

    public void init() {
        float ratio = configureControls();
        if (ratio > 0) {
            setAspectRatio(ratio);
        }
        IPoint2D pos = getCurrentPos();
        transform().setTranslation(pos.x(), pos.y());
    }

    // Looks up the controls; the result is the panel's aspect ratio (0 = none).
    protected float configureControls() {
        return getAspectRatio() != null ? getAspectRatio() : 0;
    }

    // The translation for the current state: none when expanded, else one size towards dir.
    protected IPoint2D getCurrentPos() {
        if (expanded) {
            return new Point2D(0, 0);
        }
        float sign = dir.isLeft() || dir.isUp() ? -1 : 1;
        return dir.isVertical() ? new Point2D(0, sign * height()) : new Point2D(sign * width() + (isReverse() ? width() : 0), 0);
    }

    // A new size moves a resting panel to its place for that size.
    @Override
    protected void onResize() {
        super.onResize();
        if (initialized && !move.isAnimating()) {
            IPoint2D pos = getCurrentPos();
            transform().setTranslation(pos.x(), pos.y());
        }
    }

    public Dir getDir() {
        return dir;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        slide();
    }

    public void minimize() {
        expanded = false;
        slide();
    }

    private void slide() {
        move.stop();
        IPoint2D to = getCurrentPos();
        move = new SFX.Translate(this).from(transform().tx(), transform().ty()).to(to).in(duration);
        move.start();
    }
}
