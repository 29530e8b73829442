// Stand-in for the maker's common game core: jurisdiction rules read from the project config's "regulations" object.
package com.bralevo.ngm.games.common4.core.model;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.Configurable;

import java.util.ArrayList;
import java.util.List;

public class Regulations implements Configurable<JMObject<JMNode>> {

    private boolean spinStopDisabled;
    private boolean showConfirmAutoplayDialog;
    private boolean forbidUntilFeature;
    private List<Integer> autoplayValues;

    // cfg may be null: no restrictions.
    @Override
    public void setup(JMObject<JMNode> cfg) {
        if (cfg == null) {
            return;
        }
        spinStopDisabled = cfg.getBoolean("spin_stop_disabled", false);
        showConfirmAutoplayDialog = cfg.getBoolean("show_confirm_autoplay_dialog", false);
        forbidUntilFeature = cfg.getBoolean("forbid_until_feature", false);
        autoplayValues = cfg.contains("autoplay_values")
                ? JMM.intCollection(cfg.get("autoplay_values"), new ArrayList<Integer>()) : null;
    }

    public boolean isSpinStopDisabled() {
        return spinStopDisabled;
    }

    public boolean isShowConfirmAutoplayDialog() {
        return showConfirmAutoplayDialog;
    }

    public boolean isForbidUntilFeature() {
        return forbidUntilFeature;
    }

    // A copy, so callers may edit it; null when the config has none.
    public List<Integer> getAutoplayValues() {
        return autoplayValues == null ? null : new ArrayList<Integer>(autoplayValues);
    }
}
