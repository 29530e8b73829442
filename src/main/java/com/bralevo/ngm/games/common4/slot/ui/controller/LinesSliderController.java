/*
 * Binds the line-count sliders and labels to the bet's lines property in both directions. A slider
 * index change reaches onSliderMoved, which asks the engine to set the lines. A change of the
 * bet's lines reaches update, which moves the sliders and rewrites the labels. The updating flag
 * marks the index changes that update makes itself, so they are not taken as player moves.
 */
package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.core.ui.widgets.SliderBar;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.IntegerProperty;

import java.util.List;

/**
 * Keeps the line-selector sliders and the line-amount labels in step with the bet's lines. A
 * slider moved by the player sets the lines through the engine; a refused value moves it back.
 */
public class LinesSliderController {

    protected List<SliderBar> selectors;
    protected List<Labeled> amounts;
    protected boolean disabled;
    /**
     * True only inside update; it keeps update's own setIndex calls from re-entering
     * onSliderMoved.
     */
    protected boolean updating;

    public LinesSliderController(List<SliderBar> selectors, List<Labeled> amounts) {
        this.selectors = selectors;
        this.amounts = amounts;
        for (final SliderBar slider : selectors) {
            slider.indexProperty().addListener(new InvalidationListener<IntegerProperty>() {
                @Override
                public void invalidated(IntegerProperty observable) {
                    onSliderMoved(slider);
                }
            });
        }
        SlotGame.engine().getBet().linesProperty().addListener(new InvalidationListener<IntegerProperty>() {
            @Override
            public void invalidated(IntegerProperty observable) {
                update();
            }
        });
        update();
    }

    protected void onSliderMoved(SliderBar slider) {
        if (updating || slider.getValue() == null) {
            return;
        }
        int lines = slider.getValue();
        // A value equal to the bet is ignored. Otherwise, while disabled or when setLines returns
        // false, update moves the slider back; e.g. bet 10, slider moved to 20 and refused, so the
        // slider returns to the index of 10.
        if (lines != SlotGame.engine().getBet().getLines() && (disabled || !SlotGame.engine().setLines(lines))) {
            update();
        }
    }

    /**
     * Shows the bet's lines on every slider that offers that value and on every label.
     */
    public void update() {
        updating = true;
        try {
            int lines = SlotGame.engine().getBet().getLines();
            for (SliderBar slider : selectors) {
                // A slider whose values lack the bet's lines keeps its current index, so it can
                // disagree with the labels.
                int index = slider.getValues().indexOf(lines);
                if (index >= 0) {
                    slider.setIndex(index);
                }
            }
            for (Labeled amount : amounts) {
                amount.setText(String.valueOf(lines));
            }
        } finally {
            // Reset in finally, since a listener that threw would otherwise leave every later
            // player move ignored.
            updating = false;
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        Widgets.setDisabled(disabled, selectors);
    }
}
