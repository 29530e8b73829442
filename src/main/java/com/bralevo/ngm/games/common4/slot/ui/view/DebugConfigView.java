/*
 * Gives typed access to the debug config form's widgets: each accessor passes a fixed id to find
 * and returns the cast result, and the class keeps no fields, so every call runs the lookup again.
 * The numeric settings come back as NumberInput, whose getValue turns unparsable text into 0,
 * while reelsDirections and the two reel delays are plain TextInput. closeBtns alone gathers
 * several widgets into a list.
 */
package com.bralevo.ngm.games.common4.slot.ui.view;

import com.bralevo.ngm.games.common4.core.ui.widgets.SliderBar;
import com.bralevo.ngm.uicore.common.Toggle;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug config form (slot/layouts/debug_config.json): reel rotation and line toggle settings. Each
 * accessor looks its widget up by the accessor's name.
 */
public class DebugConfigView extends Panel implements View {

    @Override
    public Panel root() {
        return this;
    }

    @SuppressWarnings("unchecked")
    protected <W> W find(String id) {
        // Unchecked cast as in BaseMainView: a missing id returns null, and a widget of another
        // type throws ClassCastException in the calling accessor rather than here.
        return (W) lookup(id);
    }

    public Widget mainpanel() {
        return find("mainpanel");
    }

    /**
     * The close buttons "close" and "close.bottom" that the layout holds.
     */
    public Iterable<Button> closeBtns() {
        // A new list each call, holding zero, one or two buttons.
        List<Button> buttons = new ArrayList<Button>();
        for (String id : new String[]{"close", "close.bottom"}) {
            Widget w = find(id);
            // instanceof also rejects null, so a missing id or a non-Button widget is skipped;
            // order follows the array, 'close' before 'close.bottom'.
            if (w instanceof Button) {
                buttons.add((Button) w);
            }
        }
        return buttons;
    }

    public Toggle switchReelsCfgBtn() {
        return find("switchReelsCfgBtn");
    }

    public Toggle switchAnimationsCfgBtn() {
        return find("switchAnimationsCfgBtn");
    }

    public Toggle forceEndTilt() {
        return find("forceEndTilt");
    }

    public Toggle match() {
        return find("match");
    }

    public SliderBar blurringLevel() {
        return find("blurringLevel");
    }

    public Labeled blurringLabel() {
        return find("blurringLabel");
    }

    /**
     * Not a NumberInput, so the float parsing with its 0 default does not apply to this field or
     * to the two delay fields below.
     */
    public TextInput reelsDirections() {
        return find("reelsDirections");
    }

    public TextInput nextReelStartDelay() {
        return find("nextReelStartDelay");
    }

    public TextInput nextReelStopDelay() {
        return find("nextReelStopDelay");
    }

    public NumberInput reelsSpeed() {
        return find("reelsSpeed");
    }

    public NumberInput startTiltSize() {
        return find("startTiltSize");
    }

    public NumberInput endTiltSize() {
        return find("endTiltSize");
    }

    public NumberInput firstReelDuration() {
        return find("firstReelDuration");
    }

    public NumberInput startTiltDelay() {
        return find("startTiltDelay");
    }

    public NumberInput startTiltDuration() {
        return find("startTiltDuration");
    }

    public NumberInput endTiltDuration() {
        return find("endTiltDuration");
    }

    public NumberInput anticipationStartSpeed() {
        return find("anticipationStartSpeed");
    }

    public NumberInput anticipationEndSpeed() {
        return find("anticipationEndSpeed");
    }

    public NumberInput anticipationAccDuration() {
        return find("anticipationAccDuration");
    }

    public NumberInput anticipationTime() {
        return find("anticipationTime");
    }

    /**
     * Returned as a NumberInput, unlike the Toggle accessors above, as is secondToggle.
     */
    public NumberInput firstToggle() {
        return find("firstToggle");
    }

    public NumberInput secondToggle() {
        return find("secondToggle");
    }

    public NumberInput lineFocusInFG() {
        return find("lineFocusInFG");
    }
}
