/*
 * Holds the settings of a reel-spin feature on top of the base Feature settings: auto spin, the
 * names of a reel set and a reel config, win accumulation and keeping, spin counts, a win
 * multiplier, reel restore, the free flag and the single-game flag. setup first lets Feature.setup
 * read its own part of the same node. It then overrides each field here only when its hyphenated
 * key is present, so keys that are absent keep the defaults declared on the fields.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

public class ReelsSpinFeature extends Feature {
    private boolean autoSpin = true;
    private String reelsSet;
    private String reelsConfig;
    private boolean cumulativeWin;
    private boolean keepLastWin;
    /**
     * Stays -1 unless the config supplies "spins-count".
     */
    private int spinsCount = -1;
    private int moreSpinsCount;
    /**
     * Stays 1 unless "win-multiplier" is given.
     */
    private float winMultiplier = 1;
    private boolean restoreReels = true;
    private boolean free = true;
    private boolean singleGameFeatue = true;

    /**
     * These keys use hyphens, unlike the underscore keys read by ReelsRotationConfig. Each getter
     * is called without a default, and only after contains() has confirmed the key exists.
     */
    @Override
    public void setup(JMObject<JMNode> cfg) {
        // Runs before the local keys, so the base Feature fields are set before any setting of
        // this class.
        super.setup(cfg);
        if (cfg.contains("auto-spin")) {
            setAutoSpin(cfg.getBoolean("auto-spin"));
        }
        if (cfg.contains("reels-set")) {
            setReelsSet(cfg.getString("reels-set"));
        }
        if (cfg.contains("reels-config")) {
            setReelsConfig(cfg.getString("reels-config"));
        }
        if (cfg.contains("cumulative-win")) {
            setCumulativeWin(cfg.getBoolean("cumulative-win"));
        }
        if (cfg.contains("keep-last-win")) {
            setKeepLastWin(cfg.getBoolean("keep-last-win"));
        }
        if (cfg.contains("spins-count")) {
            setSpinsCount(cfg.getInt("spins-count"));
        }
        if (cfg.contains("more-spins-count")) {
            setMoreSpinsCount(cfg.getInt("more-spins-count"));
        }
        if (cfg.contains("win-multiplier")) {
            setWinMultiplier(cfg.getFloat("win-multiplier"));
        }
        if (cfg.contains("restore-reels")) {
            setRestoreReels(cfg.getBoolean("restore-reels"));
        }
        if (cfg.contains("free")) {
            setFree(cfg.getBoolean("free"));
        }
        // The config key is spelled "single-game-feature", while the field and accessors are named
        // singleGameFeatue. A rename must keep the key string unchanged, or existing configs stop
        // setting the flag.
        if (cfg.contains("single-game-feature")) {
            setSingleGameFeatue(cfg.getBoolean("single-game-feature"));
        }
    }

    public boolean isAutoSpin() {
        return autoSpin;
    }

    public void setAutoSpin(boolean autoSpin) {
        this.autoSpin = autoSpin;
    }

    public String getReelsSet() {
        return reelsSet;
    }

    public void setReelsSet(String reelsSet) {
        this.reelsSet = reelsSet;
    }

    public String getReelsConfig() {
        return reelsConfig;
    }

    public void setReelsConfig(String reelsConfig) {
        this.reelsConfig = reelsConfig;
    }

    public boolean isCumulativeWin() {
        return cumulativeWin;
    }

    public void setCumulativeWin(boolean cumulativeWin) {
        this.cumulativeWin = cumulativeWin;
    }

    public boolean isKeepLastWin() {
        return keepLastWin;
    }

    public void setKeepLastWin(boolean keepLastWin) {
        this.keepLastWin = keepLastWin;
    }

    public int getSpinsCount() {
        return spinsCount;
    }

    public void setSpinsCount(int spinsCount) {
        this.spinsCount = spinsCount;
    }

    public int getMoreSpinsCount() {
        return moreSpinsCount;
    }

    public void setMoreSpinsCount(int moreSpinsCount) {
        this.moreSpinsCount = moreSpinsCount;
    }

    public float getWinMultiplier() {
        return winMultiplier;
    }

    public void setWinMultiplier(float winMultiplier) {
        this.winMultiplier = winMultiplier;
    }

    public boolean isRestoreReels() {
        return restoreReels;
    }

    public void setRestoreReels(boolean restoreReels) {
        this.restoreReels = restoreReels;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isSingleGameFeatue() {
        return singleGameFeatue;
    }

    public void setSingleGameFeatue(boolean singleGameFeatue) {
        this.singleGameFeatue = singleGameFeatue;
    }
}
