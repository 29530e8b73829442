/*
 * Autoplay spin-count slider whose values can be replaced and trimmed by the regulations in
 * GameContext. On selection it logs the chosen value to analytics.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.context.Analytics;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.ui.widgets.SliderBar;

import java.util.Collections;
import java.util.List;

public class AutoplaySlider extends SliderBar {

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);

        List<Integer> valuesFromRegulations = GameContext.regulations().getAutoplayValues();
        if (valuesFromRegulations != null && !valuesFromRegulations.isEmpty()) {
            // Regulation values replace the configured ones only when the regulations give a
            // non-empty list.
            values = valuesFromRegulations;
        }

        if (GameContext.regulations().isForbidUntilFeature()) {
            // removeAll with a one-item list drops every -1 (the until-feature entry) by value,
            // not by index.
            values.removeAll(Collections.singletonList(-1));
        }

        // With no configured index, the last value is selected.
        indexProperty().setValue(cfg.contains("index") ? cfg.getInt("index") : values.size() - 1);
    }

    @Override
    protected void indexSelected() {
        super.indexSelected();
        // A negative value, meaning until feature, is logged as 999.
        Analytics.log("Auto play", "Select", getValue() < 0 ? 999.0F : getValue());
    }
}
