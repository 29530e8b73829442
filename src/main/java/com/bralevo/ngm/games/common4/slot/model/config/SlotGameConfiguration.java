/*
 * Reads the slot part of the project config tree into fields, after the base game keys are read by
 * the superclass, and exposes them through getters. setup runs top to bottom: bet options,
 * paylines (and from them the default line count), features, reel strips, symbols and their
 * animations, display size, reels type, rotation configs, then the nested "animations" settings.
 * The order matters in two places: selectedLines falls back on the payline count just read, and
 * the reels type must be known before rotation configs are created, because
 * createReelsRotationConfigurations picks their class from it. The nested ReelsConfig, Animations,
 * WinLevel and Position classes hold sub-settings that only this setup fills.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.model.common.SymbolAnimations;
import com.bralevo.ngm.games.common4.slot.project.Features;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Payline;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Stage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Slot settings read from the project config (snake_case keys; see setup). Missing keys keep the
 * field defaults.
 */
public class SlotGameConfiguration extends GameConfiguration {

    /**
     * Read from "insufficient_balance_behavior" through JMM.enumVal; BET_INCREASE is kept when
     * that key gives no value.
     */
    public enum InsufficientBalanceBehavior {
        /** Any bet may be chosen. */
        SPIN,
        /** Without enough balance the bet may only go down. */
        BET_INCREASE,
        /** Without enough balance the bet may not change. */
        KEEP_BET
    }

    /**
     * Read from "math_pattern"; PAYLINES is kept when that key gives no value.
     */
    public enum MathPattern {
        PAYLINES,
        WAYS
    }

    protected int coinsPerLine = 1;
    protected int maxCoinsPerLine = 10;
    /**
     * -1 marks "not yet set": the first setup replaces it with the payline count, or 1 when there
     * are no paylines, unless "selected_lines" is given.
     */
    protected int selectedLines = -1;
    protected float totalBetMultiplier = 1f;
    protected boolean coinSizeSupported = true;
    protected boolean coinsMultiplierSupported = true;
    protected boolean fixedLines;
    protected boolean betMaxSupported = true;
    protected boolean globalSort;
    protected InsufficientBalanceBehavior insufficientBalanceBehavior = InsufficientBalanceBehavior.BET_INCREASE;
    protected MathPattern mathPattern = MathPattern.PAYLINES;

    protected List<Payline> paylines = new ArrayList<Payline>();
    /**
     * Keyed by the config key, not by Feature.getName(), so a feature with its own "name" is still
     * found under its key; LinkedHashMap keeps the config order.
     */
    protected Map<String, Feature> features = new LinkedHashMap<String, Feature>();
    /**
     * Reel set name to its strips in config order; each Reel holds an unmodifiable copy of its
     * symbol ids.
     */
    protected Map<String, List<Reel>> reels = new LinkedHashMap<String, List<Reel>>();
    /**
     * UI symbol id to Symbol; a later entry with the same id replaces the earlier one, and an
     * entry without "id" lands under 0.
     */
    protected Map<Integer, Symbol> symbols = new LinkedHashMap<Integer, Symbol>();
    /**
     * Keyed by the UI symbol id parsed from each field name of "symbol_animations".
     */
    protected Map<Integer, SymbolAnimations> symbolAnimations = new LinkedHashMap<Integer, SymbolAnimations>();
    protected int wildSymbolId = -1;
    protected int displayWidth = 5;
    protected int displayHeight = 3;
    /**
     * Stays null unless "reel_symbols_matrix" is an array.
     */
    protected int[] reelSymbolsMatrix;
    protected boolean symbolsOrdered;
    protected ReelsConfig reelsConfig = new ReelsConfig();
    /**
     * Rotation id to config; a later config with the same id replaces the earlier one.
     */
    protected Map<String, ReelsRotationConfig> reelsRotationConfigurations = new LinkedHashMap<String, ReelsRotationConfig>();
    protected Animations animationsConfig = new Animations();
    protected int awaitingServerDelay = 500;
    protected boolean autoplaySupported = true;
    protected boolean turboModeSupported = true;
    protected boolean balanceAlwaysOnTop;

    /**
     * Reads the slot keys of the project config. Features are created by their "type" through
     * Features.getFeatureProvider(), so their types must be registered first; a feature's name is
     * its key unless it has a "name".
     */
    @Override
    public void setup(JMObject<JMNode> cfg) {
        // Base keys are read first, so the slot keys below are applied on top of them.
        super.setup(cfg);
        coinsPerLine = cfg.getInt("coins_per_line", coinsPerLine);
        maxCoinsPerLine = cfg.getInt("max_coins_per_line", maxCoinsPerLine);
        totalBetMultiplier = cfg.getFloat("total_bet_multiplier", totalBetMultiplier);
        coinSizeSupported = cfg.getBoolean("coin_size_supported", coinSizeSupported);
        coinsMultiplierSupported = cfg.getBoolean("coins_multiplier_supported", coinsMultiplierSupported);
        fixedLines = cfg.getBoolean("fixed_lines", fixedLines);
        betMaxSupported = cfg.getBoolean("bet_max_supported", betMaxSupported);
        globalSort = cfg.getBoolean("global_sort", globalSort);
        // The current value is passed as the fallback, so a missing key keeps it; the same pattern
        // holds for every enumVal call here.
        insufficientBalanceBehavior = JMM.enumVal(cfg.get("insufficient_balance_behavior"),
                InsufficientBalanceBehavior.class, insufficientBalanceBehavior);
        mathPattern = JMM.enumVal(cfg.get("math_pattern"), MathPattern.class, mathPattern);

        JMArray<JMNode> lines = cfg.get("lines");
        // A present "lines" array replaces the whole payline list rather than adding to it. The
        // selected-line default that follows uses that list: 20 lines and no "selected_lines"
        // gives 20, no lines gives 1, and on a later setup call a value already set (not negative)
        // is kept as the default.
        if (lines != null) {
            paylines = new ArrayList<Payline>();
            for (JMNode line : lines) {
                paylines.add(new Payline(JMM.toObject(line)));
            }
        }
        // All lines are played unless configured otherwise.
        selectedLines = cfg.getInt("selected_lines", selectedLines < 0 ? Math.max(paylines.size(), 1) : selectedLines);

        JMObject<JMNode> featuresCfg = cfg.get("features");
        // Features are added to the existing map, never cleared, so a second setup replaces only
        // the keys it names. The provider builds the Feature subclass from the entry, so its type
        // must already be registered.
        if (featuresCfg != null) {
            for (String name : featuresCfg.fields()) {
                Feature feature = Features.getFeatureProvider().createAndSetup(JMM.toObject(featuresCfg.get(name)));
                // A name from the entry itself wins; otherwise the config key becomes the name.
                if (feature.getName() == null) {
                    feature.setName(name);
                }
                features.put(name, feature);
            }
        }

        JMObject<JMNode> reelsCfg = cfg.get("reels");
        if (reelsCfg != null) {
            // Each set name maps to an array of strips, and each strip is an int array turned into
            // one Reel, in order.
            for (String set : reelsCfg.fields()) {
                List<Reel> list = new ArrayList<Reel>();
                for (JMNode strip : (JMArray<?>) reelsCfg.get(set)) {
                    list.add(new Reel(JMM.intCollection(strip, new ArrayList<Integer>())));
                }
                reels.put(set, list);
            }
        }

        JMArray<JMNode> symbolsCfg = cfg.get("symbols");
        if (symbolsCfg != null) {
            // Symbols are added to the map rather than replacing it, so ids not named again keep
            // their earlier entry.
            for (JMNode node : symbolsCfg) {
                Symbol symbol = new Symbol();
                symbol.setup(JMM.toObject(node));
                symbols.put(symbol.getId(), symbol);
            }
        }
        JMObject<JMNode> animationsCfg = cfg.get("symbol_animations");
        if (animationsCfg != null) {
            for (String id : animationsCfg.fields()) {
                SymbolAnimations animations = new SymbolAnimations();
                animations.setup(JMM.toObject(animationsCfg.get(id)));
                // Field names must be decimal integers; Integer.valueOf throws
                // NumberFormatException on any other name.
                symbolAnimations.put(Integer.valueOf(id), animations);
            }
        }
        wildSymbolId = cfg.getInt("wild_symbol_id", wildSymbolId);

        displayWidth = cfg.getInt("display_width", displayWidth);
        displayHeight = cfg.getInt("display_height", displayHeight);
        // The list is unboxed into a fresh int array; a missing or non-array value keeps the
        // previous array (null at first).
        if (cfg.isArray("reel_symbols_matrix")) {
            List<Integer> matrix = JMM.intCollection(cfg.get("reel_symbols_matrix"), new ArrayList<Integer>());
            reelSymbolsMatrix = new int[matrix.size()];
            for (int i = 0; i < reelSymbolsMatrix.length; i++) {
                reelSymbolsMatrix[i] = matrix.get(i);
            }
        }
        symbolsOrdered = cfg.getBoolean("symbols_ordered", symbolsOrdered);
        // Must run before the "reels_rotation" loop, since createReelsRotationConfigurations
        // decides the rotation class from this type.
        reelsConfig.type = JMM.enumVal(cfg.get("reels_type"), ReelsConfig.Type.class, reelsConfig.type);

        // An array of rotation configs, each with its "id" ("default", "turbo", "<id>", "<id>.turbo").
        JMArray<JMNode> rotations = cfg.get("reels_rotation");
        if (rotations != null) {
            for (JMNode node : rotations) {
                // A CASCADE reels type makes each entry a CascadeReelsRotationConfig, so its extra
                // keys are read too.
                ReelsRotationConfig rotation = createReelsRotationConfigurations();
                rotation.setup(JMM.toObject(node));
                reelsRotationConfigurations.put(rotation.getId(), rotation);
            }
        }
        // Only an object is passed on; any other value keeps the current animation settings.
        if (JMHelper.isObject(cfg.get("animations"))) {
            animationsConfig.setup(JMM.toObject(cfg.get("animations")));
        }

        awaitingServerDelay = cfg.getInt("awaiting_server_delay", awaitingServerDelay);
        autoplaySupported = cfg.getBoolean("autoplay_supported", autoplaySupported);
        turboModeSupported = cfg.getBoolean("turbo_mode_supported", turboModeSupported);
        balanceAlwaysOnTop = cfg.getBoolean("balance_always_on_top", balanceAlwaysOnTop);
    }

    /**
     * A new, empty rotation config of the class the reels type needs.
     */
    public ReelsRotationConfig createReelsRotationConfigurations() {
        // CascadeReelsRotationConfig also reads "acceleration" and "next_symbol_start_delay";
        // every other type gets the plain config.
        return reelsConfig.getType() == ReelsConfig.Type.CASCADE ? new CascadeReelsRotationConfig() : new ReelsRotationConfig();
    }

    public int getCoinsPerLine() {
        return coinsPerLine;
    }

    public int getMaxCoinsPerLine() {
        return maxCoinsPerLine;
    }

    public int getSelectedLines() {
        return selectedLines;
    }

    public float getTotalBetMultiplier() {
        return totalBetMultiplier;
    }

    public boolean isCoinSizeSupported() {
        return coinSizeSupported;
    }

    public boolean isCoinsMultiplierSupported() {
        return coinsMultiplierSupported;
    }

    public boolean isFixedLines() {
        return fixedLines;
    }

    public boolean isBetMaxSupported() {
        return betMaxSupported;
    }

    public boolean isGlobalSort() {
        return globalSort;
    }

    public InsufficientBalanceBehavior getInsufficientBalanceBehavior() {
        return insufficientBalanceBehavior;
    }

    public MathPattern getMathPattern() {
        return mathPattern;
    }

    public List<Payline> getPaylines() {
        return paylines;
    }

    public Map<String, Feature> getFeatures() {
        return features;
    }

    public Map<String, List<Reel>> getReels() {
        return reels;
    }

    public Map<Integer, Symbol> getSymbols() {
        return symbols;
    }

    public Map<Integer, SymbolAnimations> getSymbolAnimations() {
        return symbolAnimations;
    }

    public int getWildSymbolId() {
        return wildSymbolId;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public int[] getReelSymbolsMatrix() {
        return reelSymbolsMatrix;
    }

    public boolean isSymbolsOrdered() {
        return symbolsOrdered;
    }

    public ReelsConfig getReelsConfig() {
        return reelsConfig;
    }

    public Map<String, ReelsRotationConfig> getReelsRotationConfigurations() {
        return reelsRotationConfigurations;
    }

    public Animations getAnimationsConfig() {
        return animationsConfig;
    }

    public int getAwaitingServerDelay() {
        return awaitingServerDelay;
    }

    public boolean isAutoplaySupported() {
        return autoplaySupported;
    }

    public boolean isTurboModeSupported() {
        return turboModeSupported;
    }

    public boolean isBalanceAlwaysOnTop() {
        return balanceAlwaysOnTop;
    }

    /**
     * Holds only the reels type, which only the outer setup writes (through "reels_type"); SIMPLE
     * until then.
     */
    public static class ReelsConfig {
        public enum Type {
            SIMPLE,
            TV,
            CASCADE
        }

        protected Type type = Type.SIMPLE;

        public Type getType() {
            return type;
        }
    }

    /**
     * Win animation settings ("animations" object).
     */
    public static class Animations {
        public enum SymbolFrame {
            /** Frames and lines are drawn on the win-lines plane. */
            LINES,
            /** Frames are images. */
            IMAGE;

            public boolean isImage() {
                return this == IMAGE;
            }
        }

        /**
         * Win level from which the big win presentation is used; 4 unless "big_win_level" is
         * given.
         */
        protected int bigWinLevel = 4;
        protected boolean turboWinAnimations;
        protected int defaultSlideDuration = 300;
        protected int autoplayDuration = 300;
        protected SymbolFrame symbolFrame = SymbolFrame.LINES;
        protected boolean skipWinByClick = true;
        protected boolean updateBalanceAfterTickup;
        protected List<WinLevel> winLevels = new ArrayList<WinLevel>();
        protected int winPanelPause = 1000;
        protected int winShowDuration = 500;
        protected int winHideDuration = 300;
        protected Position bigWinPosition = new Position();
        protected int fastLineToggleDuration = 500;
        protected int lineToggleDuration = 1000;
        protected int lineToggleInFG = 1000;
        protected boolean matchToggleDurToWinSound;

        /**
         * Same rule as the outer setup: a missing key keeps the current value, and a present
         * "win_levels" array replaces the whole list.
         */
        public void setup(JMObject<JMNode> cfg) {
            bigWinLevel = cfg.getInt("big_win_level", bigWinLevel);
            turboWinAnimations = cfg.getBoolean("turbo_win_animations", turboWinAnimations);
            defaultSlideDuration = cfg.getInt("default_slide_duration", defaultSlideDuration);
            autoplayDuration = cfg.getInt("autoplay_duration", autoplayDuration);
            symbolFrame = JMM.enumVal(cfg.get("symbol_frame"), SymbolFrame.class, symbolFrame);
            skipWinByClick = cfg.getBoolean("skip_win_by_click", skipWinByClick);
            updateBalanceAfterTickup = cfg.getBoolean("update_balance_after_tickup", updateBalanceAfterTickup);
            JMArray<JMNode> levels = cfg.get("win_levels");
            if (levels != null) {
                winLevels = new ArrayList<WinLevel>();
                for (JMNode level : levels) {
                    winLevels.add(new WinLevel(JMM.toObject(level)));
                }
            }
            winPanelPause = cfg.getInt("win_panel_pause", winPanelPause);
            winShowDuration = cfg.getInt("win_show_duration", winShowDuration);
            winHideDuration = cfg.getInt("win_hide_duration", winHideDuration);
            // Without this key bigWinPosition stays at 0 px and not a percentage, so
            // pixels(sceneY) returns sceneY unchanged.
            if (cfg.contains("big_win_position")) {
                bigWinPosition.setup(cfg.getString("big_win_position"));
            }
            fastLineToggleDuration = cfg.getInt("fast_line_toggle_duration", fastLineToggleDuration);
            lineToggleDuration = cfg.getInt("line_toggle_duration", lineToggleDuration);
            lineToggleInFG = cfg.getInt("line_toggle_in_fg", lineToggleInFG);
            matchToggleDurToWinSound = cfg.getBoolean("match_toggle_dur_to_win_sound", matchToggleDurToWinSound);
        }

        public int getBigWinLevel() {
            return bigWinLevel;
        }

        public boolean isTurboWinAnimations() {
            return turboWinAnimations;
        }

        public int getDefaultSlideDuration() {
            return defaultSlideDuration;
        }

        public int getAutoplayDuration() {
            return autoplayDuration;
        }

        public SymbolFrame getSymbolFrame() {
            return symbolFrame;
        }

        public boolean isSkipWinByClick() {
            return skipWinByClick;
        }

        public boolean isUpdateBalanceAfterTickup() {
            return updateBalanceAfterTickup;
        }

        /**
         * Level n of a win (range n + 1) is entry n.
         */
        public List<WinLevel> getWinLevels() {
            return winLevels;
        }

        public int getWinPanelPause() {
            return winPanelPause;
        }

        public int getWinShowDuration() {
            return winShowDuration;
        }

        public int getWinHideDuration() {
            return winHideDuration;
        }

        public Position getBigWinPosition() {
            return bigWinPosition;
        }

        public int getFastLineToggleDuration() {
            return fastLineToggleDuration;
        }

        /**
         * The setters let line toggle timings be changed after setup; setup itself overwrites them
         * only when their keys are present.
         */
        public void setFastLineToggleDuration(int fastLineToggleDuration) {
            this.fastLineToggleDuration = fastLineToggleDuration;
        }

        public int getLineToggleDuration() {
            return lineToggleDuration;
        }

        public void setLineToggleDuration(int lineToggleDuration) {
            this.lineToggleDuration = lineToggleDuration;
        }

        public int getLineToggleInFG() {
            return lineToggleInFG;
        }

        public void setLineToggleInFG(int lineToggleInFG) {
            this.lineToggleInFG = lineToggleInFG;
        }

        public boolean isMatchToggleDurToWinSound() {
            return matchToggleDurToWinSound;
        }

        public void setMatchToggleDurToWinSound(boolean matchToggleDurToWinSound) {
            this.matchToggleDurToWinSound = matchToggleDurToWinSound;
        }
    }

    /**
     * One win level of the big win plate: its scale ("scale": [x, y], default 1), its pause
     * ("pause" ms) and the delays after each step ("delays": [ms, ...], the last one repeats).
     */
    public static class WinLevel {
        /**
         * Starts as (1, 1) and is passed to JMM.point2D together with the "scale" node.
         */
        protected IPoint2D scale = new Point2D(1, 1);
        protected int pause;
        protected List<Integer> delays = new ArrayList<Integer>();

        public WinLevel(JMObject<JMNode> cfg) {
            JMM.point2D(cfg.get("scale"), scale);
            pause = cfg.getInt("pause", pause);
            JMM.intCollection(cfg.get("delays"), delays);
        }

        public IPoint2D getScale() {
            return scale;
        }

        public int getPause() {
            return pause;
        }

        /**
         * The step is clamped into the list's bounds. With delays [100, 200, 300]: step -1 gives
         * 100, step 1 gives 200, step 7 gives 300 (the last repeats); an empty list gives 0 for
         * any step.
         */
        public int getDelay(int step) {
            return delays.isEmpty() ? 0 : delays.get(Math.min(Math.max(step, 0), delays.size() - 1));
        }
    }

    /**
     * A vertical scene position: "40%" is that share of the stage height, a plain number is an
     * offset in px from the given scene y ("0" keeps it).
     */
    public static class Position {
        protected float value;
        protected boolean percent;

        /**
         * The text is trimmed before the check, so " 40% " gives value 40 as a percentage and
         * "-25" gives value -25 in px; text that is not a number makes Float.parseFloat throw
         * NumberFormatException.
         */
        public void setup(String text) {
            text = text.trim();
            percent = text.endsWith("%");
            value = Float.parseFloat(percent ? text.substring(0, text.length() - 1) : text);
        }

        /**
         * With a stage height of 720, "40%" gives 720 * 40 / 100 = 288 whatever sceneY is, while
         * "-25" with sceneY 300 gives 275.
         */
        public float pixels(float sceneY) {
            return percent ? Stage.height() * value / 100f : sceneY + value;
        }
    }
}
