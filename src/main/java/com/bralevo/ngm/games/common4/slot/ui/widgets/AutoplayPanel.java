/*
 * Side panel for choosing the number of autoplay spins, with a slider and a label that shows
 * either the chosen count or an until-feature caption. Its child widgets are looked up once by id
 * in Control order and then reached through get. Every change to the slider index refreshes the
 * label.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.ui.widgets.ControlsPanel;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.project.SlotText;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ui.device.Orientation;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

public class AutoplayPanel extends ControlsPanel {

    private List<Widget> controls = new ArrayList<Widget>(Control.values().length);

    @Override
    public void init() {
        super.init();

        // duration comes from the autoplay duration in the animations config.
        duration = SlotGame.config().getAnimationsConfig().getAutoplayDuration();

        getSlider().indexProperty().addListener(new InvalidationListener<IntegerProperty>() {
            @Override
            public void invalidated(IntegerProperty observable) {
                updateValue();
            }
        });

        updateValue();
    }

    protected float configureControls() {
        if (controls.isEmpty()) {
            // fill the list in Control order so get() can index it by ordinal
            for (Control control : Control.values()) {
                controls.add(lookup(control.getId()));
            }
        }
        // The panel's aspect ratio is taken from the selector container.
        return get(Control.SELECTOR_CONTAINER).getAspectRatio();
    }

    public void updateValue() {
        // A slider value of -1 means spin until a feature starts: the numeric label is hidden, the
        // until-feature label is shown, and no count text is set.
        boolean untilFeature = getSlider().getValue() == -1;

        get(Control.SELECTOR_VALUE).setVisible(!untilFeature);
        get(Control.SELECTOR_UNTIL_FEATURE).setVisible(untilFeature);

        if (!untilFeature) {
            ((Labeled) get(Control.SELECTOR_VALUE))
                    .setText(SlotText.format(SlotText.AUTO_SPINS_SELECT, getSlider().getValue().toString()));
        }
    }

    @Override
    protected IPoint2D getCurrentPos() {
        // In landscape a collapsed panel is shifted one width out to the left or right, plus one
        // width when reversed; with width 200, collapsed and moving left gives x -200, or 0 when
        // reversed. Other orientations use the parent's position.
        return Stage.orientation() == Orientation.LANDSCAPE ?
                new Point2D((isExpanded() ? 0 : (getDir().isLeft() ? -1 : 1) * width()) + (isReverse() ? width() : 0), 0) :
                super.getCurrentPos();
    }

    public AutoplaySlider getSlider() {
        return get(Control.SELECTOR);
    }

    public int getValue() {
        return getSlider().getValue();
    }

    public <T extends Widget> T get(Control control) {
        // Unchecked cast to whatever type the caller expects; this depends on configureControls
        // having filled the list.
        return (T) controls.get(control.ordinal());
    }

    public enum Control {

        SELECTOR_CONTAINER("selector.container"),
        SELECTOR("selector"),
        SELECTOR_VALUE("selector.value"),
        SELECTOR_UNTIL_FEATURE("selector.until_feature");

        private String id;

        Control(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }


}
