package com.bralevo.ngm.games.common4.slot.ui.view;

import com.bralevo.ngm.uicore.widget.controls.input.TextInput;

/**
 * A text input holding one number, for the debug config form. Text that is not a number reads
 * as 0.
 */
public class NumberInput extends TextInput {

    public float getValue() {
        try {
            return Float.parseFloat(getText().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void setValue(Number value) {
        float v = value.floatValue();
        setText(v == (int) v ? String.valueOf((int) v) : String.valueOf(v));
    }
}
