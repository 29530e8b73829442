package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.utils.Configurable;

/**
 * Base feature settings read from hyphenated config keys. The name is also the name of the game
 * modes that run the feature ("regular", "free-spins", "autoplay", "fsb", ...).
 */
public class Feature implements Configurable<JMObject<JMNode>> {
    private String name;
    private boolean supported = true;
    /**
     * Payout id of the symbol that triggers the feature, null when none.
     */
    private Integer symbol;
    private int symbolCount = 3;
    private boolean skipOutro;
    private boolean showTotalWin;
    private boolean includeGameWin;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        if (cfg.contains("name")) {
            setName(cfg.getString("name"));
        }
        if (cfg.contains("supported")) {
            supported = cfg.getBoolean("supported");
        }
        if (cfg.contains("symbol")) {
            symbol = cfg.getInt("symbol");
        }
        if (cfg.contains("symbol-count")) {
            symbolCount = cfg.getInt("symbol-count");
        }
        if (cfg.contains("skip-outro")) {
            skipOutro = cfg.getBoolean("skip-outro");
        }
        if (cfg.contains("show-total-win")) {
            showTotalWin = cfg.getBoolean("show-total-win");
        }
        if (cfg.contains("include-game-win")) {
            includeGameWin = cfg.getBoolean("include-game-win");
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSupported() {
        return supported;
    }

    public Integer getSymbol() {
        return symbol;
    }

    /**
     * Least number of trigger symbols that starts the feature.
     */
    public int getSymbolCount() {
        return symbolCount;
    }

    public boolean canSkipOutro() {
        return skipOutro;
    }

    public boolean isShowTotalWin() {
        return showTotalWin;
    }

    /**
     * Whether the win of the spin that triggered the feature is added to the feature's total.
     */
    public boolean isIncludeGameWin() {
        return includeGameWin;
    }
}
