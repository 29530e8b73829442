package com.bralevo.ngm.games.common4.slot.model.state;

import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;
import com.bralevo.ngm.games.common4.slot.project.Features;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot game's mode stack. The bottom is the always active "regular" mode (created from the
 * "regular" feature on first use); addMode pushes a pending mode on top and startCurrentMode
 * activates it. A jackpot win also counts as a pending feature until stopJackpot.
 */
public class GameState extends com.bralevo.ngm.games.common4.core.model.state.GameState {

    public static final String REGULAR = "regular";
    public static final String AUTOPLAY = "autoplay";

    /**
     * Index 0 is the regular mode, the last one is the current mode.
     */
    private final List<SlotMode> modes = new ArrayList<SlotMode>();
    private boolean jackpot;

    protected List<SlotMode> modes() {
        if (modes.isEmpty()) {
            ReelsSpinMode regular = new ReelsSpinMode();
            regular.setFeature(SlotGame.config().getFeatures().get(REGULAR));
            regular.setActive(true);
            modes.add(regular);
        }
        return modes;
    }

    private SlotMode top() {
        return modes().get(modes.size() - 1);
    }

    /**
     * The modes from the current one down to "regular" (priority order).
     */
    public Iterable<GameMode> getModeStack() {
        List<GameMode> list = new ArrayList<GameMode>(modes().size());
        for (int i = modes.size() - 1; i >= 0; i--) {
            list.add(modes.get(i));
        }
        return list;
    }

    /**
     * The top mode, which may still be pending.
     */
    public GameMode getCurrentMode() {
        return top();
    }

    /**
     * The top started mode.
     */
    public GameMode getActiveMode() {
        for (int i = modes().size() - 1; i >= 0; i--) {
            if (modes.get(i).isActive()) {
                return modes.get(i);
            }
        }
        return null;
    }

    /**
     * Pushes a pending mode. A reel-spin feature remembers the current reel stops as its trigger
     * reels.
     */
    public void addMode(GameMode mode) {
        SlotMode slotMode = (SlotMode) mode;
        slotMode.setActive(false);
        if (slotMode instanceof ReelsSpinFeatureMode && ((ReelsSpinFeatureMode) slotMode).getTriggerReels() == null
                && SlotGame.engine() != null && SlotGame.engine().getDisplay() != null) {
            ((ReelsSpinFeatureMode) slotMode).setTriggerReels(SlotGame.engine().getDisplay().getReelStops());
        }
        modes().add(slotMode);
    }

    /**
     * Triggers a feature after a spin: when a mode of that name is running it gets spins more (for
     * free spins after the "more free spins" intro), otherwise the feature's mode, created by name
     * through Features.getModeProvider(), is added as pending with spins left.
     */
    public void triggerFeature(String featureName, int spins) {
        for (int i = modes().size() - 1; i > 0; i--) {
            SlotMode mode = modes.get(i);
            if (mode.isActive() && featureName.equals(mode.getName())) {
                if (mode instanceof FreeSpinsMode) {
                    ((FreeSpinsMode) mode).addMoreFreeSpins(spins);
                } else if (mode instanceof ReelsSpinMode) {
                    ((ReelsSpinMode) mode).setSpinsLeft(((ReelsSpinMode) mode).getSpinsLeft() + spins);
                }
                return;
            }
        }
        SlotMode mode = Features.getModeProvider().create(featureName);
        mode.setFeature(SlotGame.config().getFeatures().get(featureName));
        if (mode instanceof ReelsSpinMode) {
            ((ReelsSpinMode) mode).setSpinsLeft(spins);
        }
        addMode(mode);
    }

    /**
     * Starts the top mode; for free spins that were retriggered it ends the "more spins" wait.
     */
    public void startCurrentMode() {
        top().setActive(true);
    }

    /**
     * Removes the top mode (never "regular") and returns it.
     */
    public GameMode stopCurrentMode() {
        return modes().size() > 1 ? remove(modes.size() - 1) : null;
    }

    /**
     * Removes the top mode with this name.
     */
    public void stopMode(String name) {
        for (int i = modes().size() - 1; i > 0; i--) {
            if (name.equals(modes.get(i).getName())) {
                remove(i);
                return;
            }
        }
    }

    private SlotMode remove(int index) {
        SlotMode mode = modes.remove(index);
        mode.setActive(false);
        return mode;
    }

    /**
     * Counts a spin: from the top, every active mode with spins left loses one, down to and
     * including the first reel-spin feature (autoplay over a bonus counts in both, autoplay under
     * free spins does not).
     */
    public void update() {
        for (int i = modes().size() - 1; i > 0; i--) {
            SlotMode mode = modes.get(i);
            if (mode.isActive() && mode instanceof ReelsSpinMode) {
                ReelsSpinMode rs = (ReelsSpinMode) mode;
                if (rs.getSpinsLeft() > 0) {
                    rs.setSpinsLeft(rs.getSpinsLeft() - 1);
                }
                if (rs instanceof ReelsSpinFeatureMode) {
                    break;
                }
            }
        }
    }

    /**
     * Adds a win to every active feature mode; a pending one takes it as the win of the spin that
     * triggered it.
     */
    public void processWin(long win) {
        for (SlotMode mode : modes()) {
            if (mode instanceof ReelsSpinFeatureMode) {
                if (mode.isActive()) {
                    ((ReelsSpinFeatureMode) mode).addFeatureWin(win);
                } else {
                    ((ReelsSpinFeatureMode) mode).addGameWin(win);
                }
            } else if (mode instanceof BonusMode && !mode.isActive()) {
                ((BonusMode) mode).addGameWin(win);
            }
        }
    }

    public boolean isBeforeFeature() {
        return jackpot || !top().isActive() || isBeforeMoreFreeSpins();
    }

    /**
     * The active mode has no spins left but is not stopped yet.
     */
    public boolean isFeatureFinished() {
        SlotMode active = (SlotMode) getActiveMode();
        return !isBeforeFeature() && active != modes.get(0) && active.isCompleted();
    }

    /**
     * A feature (any mode but "regular" and "autoplay") is running or pending.
     */
    public boolean isAnyFeature() {
        for (int i = modes().size() - 1; i > 0; i--) {
            if (!AUTOPLAY.equals(modes.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Spins run by themselves: an active mode whose feature is auto-spin (autoplay, free spins).
     */
    public boolean isAutoSpin() {
        for (int i = modes().size() - 1; i > 0; i--) {
            SlotMode mode = modes.get(i);
            if (mode.isActive() && mode instanceof ReelsSpinMode && mode.getFeature() != null
                    && ((ReelsSpinMode) mode).getFeature().isAutoSpin()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A pending feature starts without the start button while spins run by themselves.
     */
    public boolean isAutoStart() {
        return isAutoSpin();
    }

    public boolean isBonus() {
        return find(BonusMode.class, true) != null;
    }

    public boolean isBeforeBonus() {
        return top() instanceof BonusMode && !top().isActive();
    }

    public boolean isFreeSpins() {
        return find(FreeSpinsMode.class, true) != null;
    }

    /**
     * Free spins are pending, including more free spins from a retrigger.
     */
    public boolean isBeforeFreeSpins() {
        return top() instanceof FreeSpinsMode && !top().isActive() || isBeforeMoreFreeSpins();
    }

    public boolean isBeforeMoreFreeSpins() {
        return top() instanceof FreeSpinsMode && top().isActive() && ((FreeSpinsMode) top()).isMoreFreeSpinsPending();
    }

    /**
     * No feature is running or pending.
     */
    public boolean isRoundFinished() {
        return !isBeforeFeature() && !isAnyFeature();
    }

    public boolean isJackpot() {
        return jackpot;
    }

    public void jackpotWins() {
        jackpot = true;
    }

    public void stopJackpot() {
        jackpot = false;
    }

    /**
     * The top free-spins mode, active or pending, or null.
     */
    public FreeSpinsMode getFreeSpinsMode() {
        return find(FreeSpinsMode.class, false);
    }

    public boolean isFSBonus() {
        return find(FSBonusMode.class, true) != null;
    }

    /**
     * The free-spins bonus is the active mode and has no spins left.
     */
    public boolean isLastFSBonus() {
        GameMode active = getActiveMode();
        return active instanceof FSBonusMode && ((FSBonusMode) active).isCompleted();
    }

    public FSBonusMode getFSBonusMode() {
        return find(FSBonusMode.class, false);
    }

    public void stopFSBonus() {
        FSBonusMode mode = getFSBonusMode();
        if (mode != null) {
            remove(modes.indexOf(mode));
        }
    }

    public boolean isAutoPlay() {
        return getAutoPlayMode() != null;
    }

    /**
     * The "autoplay" mode, or null.
     */
    public ReelsSpinMode getAutoPlayMode() {
        for (int i = modes().size() - 1; i > 0; i--) {
            if (AUTOPLAY.equals(modes.get(i).getName())) {
                return (ReelsSpinMode) modes.get(i);
            }
        }
        return null;
    }

    /**
     * Removes the autoplay mode at once.
     */
    public void stopAutoPlay() {
        ReelsSpinMode mode = getAutoPlayMode();
        if (mode != null) {
            remove(modes.indexOf(mode));
        }
    }

    public boolean isFeatureActive(String name) {
        for (SlotMode mode : modes()) {
            if (mode.isActive() && name.equals(mode.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reel set of the top active reel-spin mode that names one ("reels-set"), else the
     * regular one.
     */
    public String getReelsSet() {
        for (int i = modes().size() - 1; i >= 0; i--) {
            ReelsSpinFeature feature = reelsFeature(modes.get(i));
            if (feature != null && feature.getReelsSet() != null) {
                return feature.getReelsSet();
            }
        }
        return null;
    }

    /**
     * The rotation config id of the top active reel-spin mode that names one ("reels-config"),
     * else "default".
     */
    public String getReelsConfig() {
        for (int i = modes().size() - 1; i >= 0; i--) {
            ReelsSpinFeature feature = reelsFeature(modes.get(i));
            if (feature != null && feature.getReelsConfig() != null) {
                return feature.getReelsConfig();
            }
        }
        return ReelsRotationConfig.ReelConfig.DEFAULT.toString();
    }

    private ReelsSpinFeature reelsFeature(SlotMode mode) {
        return mode.isActive() && mode instanceof ReelsSpinMode ? ((ReelsSpinMode) mode).getFeature() : null;
    }

    private <M extends SlotMode> M find(Class<M> type, boolean activeOnly) {
        for (int i = modes().size() - 1; i >= 0; i--) {
            SlotMode mode = modes.get(i);
            if (type.isInstance(mode) && (!activeOnly || mode.isActive())) {
                return type.cast(mode);
            }
        }
        return null;
    }
}
