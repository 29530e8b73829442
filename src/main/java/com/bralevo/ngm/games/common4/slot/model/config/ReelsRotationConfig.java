/*
 * Holds the reel-spin settings for speed, per-reel directions, start and stop delays, tilt,
 * anticipation and blurring. An instance is filled either from a JMObject config node through
 * setup(JMObject) or by copying another instance through setup(ReelsRotationConfig). Most config
 * keys override a field only when present. The two per-reel delay lists are rebuilt on every call,
 * and getNextReelStartDelay(int) and getNextReelStopDelay(int) turn them into a delay for one reel
 * index through getNextDelay. The nested ReelConfig enum prints its constants in lowercase.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.Configurable;

import java.util.ArrayList;
import java.util.List;

public class ReelsRotationConfig implements Configurable<JMObject<JMNode>> {
    protected String id;
    protected int blurringLevel;
    protected int firstReelDuration = 500;
    /**
     * Delays between successive reel starts: entry i applies to reel i + 1, and the last entry is
     * reused for every reel beyond the list's end.
     */
    protected List<Integer> nextReelStartDelay;

    protected int startTiltDelay;
    /**
     * The start and end tilt values are set in pairs from the tilt_duration and tilt_size arrays:
     * index 0 feeds the start field and index 1 the end field.
     */
    protected int startTiltDuration = 300;
    protected float startTiltSize = 0.333f;

    protected int endTiltDuration = 300;
    protected float endTiltSize = 0.5f;
    protected float endTiltSpeed = 5;
    protected boolean forceEndTilt;

    /**
     * The four anticipation fields come from the nested "anticipation" object; anticipationTime is
     * read from its "duration" key, not from a key of its own name.
     */
    protected int anticipationStartSpeed = 1;
    protected int anticipationEndSpeed = 2;
    protected int anticipationAccDuration = 250;
    protected int anticipationTime = 2000;

    /**
     * Indexed the same way as nextReelStartDelay, and rebuilt the same way in setup(JMObject).
     */
    protected List<Integer> nextReelStopDelay;

    protected float speed = 20f;

    /**
     * Stays null unless the config has a "directions" array or a copied prototype had a list.
     */
    protected List<Dir> directions;

    /**
     * Each value read with contains() passes the field's current value as the default, so keys
     * that are absent keep what is already set.
     */
    @Override
    public void setup(JMObject<JMNode> cfg) {
        if (cfg.contains("id")) {
            setId(cfg.getString("id"));
        }
        // Each string is parsed with Dir.DOWN() as the fallback, and the finished list replaces
        // directions as a whole; the cast expects the node to be an array.
        JMArray<JMNode> dirs = (JMArray<JMNode>) cfg.get("directions");
        if (dirs != null) {
            List<Dir> directions = new ArrayList<Dir>();
            for (int i = 0; i < dirs.size(); i++) {
                directions.add(Dir.parse(dirs.getString(i), Dir.DOWN()));
            }
            setDirections(directions);
        }
        if (cfg.contains("speed")) {
            setSpeed(cfg.getFloat("speed", speed));
        }
        if (cfg.contains("first_reel_duration")) {
            setFirstReelDuration(cfg.getInt("first_reel_duration", firstReelDuration));
        }
        // Unlike the other keys, this list is always replaced: an array is collected through
        // JMM.intCollection, while a single number is wrapped in a one-element list. A missing key
        // gives [0] and discards any earlier list.
        List<Integer> reelStartDelays = new ArrayList<Integer>();
        if (cfg.isArray("next_reel_start_delay")) {
            JMM.intCollection(cfg.get("next_reel_start_delay"), reelStartDelays);
        } else {
            reelStartDelays.add(cfg.getInt("next_reel_start_delay", 0));
        }
        setNextReelStartDelay(reelStartDelays);
        // Built the same way as the start delays, but a missing key gives [500].
        List<Integer> reelStopDelays = new ArrayList<Integer>();
        if (cfg.isArray("next_reel_stop_delay")) {
            JMM.intCollection(cfg.get("next_reel_stop_delay"), reelStopDelays);
        } else {
            reelStopDelays.add(cfg.getInt("next_reel_stop_delay", 500));
        }
        setNextReelStopDelay(reelStopDelays);
        if (cfg.contains("start_tilt_delay")) {
            setStartTiltDelay(cfg.getInt("start_tilt_delay", startTiltDelay));
        }
        JMArray<JMNode> tiltDurations = (JMArray<JMNode>) cfg.get("tilt_duration");
        if (tiltDurations != null) {
            setStartTiltDuration(tiltDurations.getInt(0, startTiltDuration));
            setEndTiltDuration(tiltDurations.getInt(1, endTiltDuration));
        }
        JMArray<JMNode> tiltSize = (JMArray<JMNode>) cfg.get("tilt_size");
        if (tiltSize != null) {
            setStartTiltSize(tiltSize.getFloat(0, startTiltSize));
            setEndTiltSize(tiltSize.getFloat(1, endTiltSize));
        }
        if (cfg.contains("end_tilt_speed")) {
            setEndTiltSpeed(cfg.getFloat("end_tilt_speed", endTiltSpeed));
        }
        if (cfg.contains("force_end_tilt")) {
            setForceEndTilt(cfg.getBoolean("force_end_tilt", forceEndTilt));
        }
        // Only the anticipation keys found in the nested object change their fields; the rest fall
        // back to their current values.
        JMObject<JMNode> anticipation = (JMObject<JMNode>) cfg.get("anticipation");
        if (anticipation != null) {
            setAnticipationStartSpeed(anticipation.getInt("start_speed", anticipationStartSpeed));
            setAnticipationEndSpeed(anticipation.getInt("end_speed", anticipationEndSpeed));
            setAnticipationAccDuration(anticipation.getInt("acc_duration", anticipationAccDuration));
            setAnticipationTime(anticipation.getInt("duration", anticipationTime));
        }
        if (cfg.contains("blurring_level")) {
            setBlurringLevel(cfg.getInt("blurring_level", blurringLevel));
        }
    }

    /**
     * Copies every field from proto. The three lists are copied into new ArrayLists, so adding or
     * removing entries here leaves proto's lists unchanged, but the Dir elements themselves are
     * shared. Null lists stay null.
     */
    public void setup(ReelsRotationConfig proto) {
        id = proto.id;
        firstReelDuration = proto.firstReelDuration;
        nextReelStartDelay = (proto.nextReelStartDelay == null) ? null :
                new ArrayList<Integer>(proto.nextReelStartDelay);
        startTiltDelay = proto.startTiltDelay;
        startTiltDuration = proto.startTiltDuration;
        startTiltSize = proto.startTiltSize;
        endTiltDuration = proto.endTiltDuration;
        endTiltSize = proto.endTiltSize;
        endTiltSpeed = proto.endTiltSpeed;
        forceEndTilt = proto.forceEndTilt;
        anticipationStartSpeed = proto.anticipationStartSpeed;
        anticipationEndSpeed = proto.anticipationEndSpeed;
        anticipationAccDuration = proto.anticipationAccDuration;

        nextReelStopDelay = (proto.nextReelStopDelay == null) ? null :
                new ArrayList<Integer>(proto.nextReelStopDelay);

        anticipationTime = proto.anticipationTime;
        speed = proto.speed;
        directions = (proto.directions != null) ? new ArrayList<Dir>(proto.directions) : null;
        blurringLevel = proto.blurringLevel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFirstReelDuration() {
        return firstReelDuration;
    }

    public void setFirstReelDuration(int firstReelDuration) {
        this.firstReelDuration = firstReelDuration;
    }

    /**
     * Returns the stored list itself, so a caller who changes it changes this config.
     */
    public List<Integer> getNextReelStartDelay() {
        return nextReelStartDelay;
    }

    public void setNextReelStartDelay(List<Integer> nextReelStartDelay) {
        this.nextReelStartDelay = nextReelStartDelay;
    }

    public int getStartTiltDelay() {
        return startTiltDelay;
    }

    public void setStartTiltDelay(int startTiltDelay) {
        this.startTiltDelay = startTiltDelay;
    }

    public int getStartTiltDuration() {
        return startTiltDuration;
    }

    public void setStartTiltDuration(int startTiltDuration) {
        this.startTiltDuration = startTiltDuration;
    }

    public float getStartTiltSize() {
        return startTiltSize;
    }

    public void setStartTiltSize(float startTiltSize) {
        this.startTiltSize = startTiltSize;
    }

    public int getEndTiltDuration() {
        return endTiltDuration;
    }

    public void setEndTiltDuration(int endTiltDuration) {
        this.endTiltDuration = endTiltDuration;
    }

    public float getEndTiltSize() {
        return endTiltSize;
    }

    public void setEndTiltSize(float endTiltSize) {
        this.endTiltSize = endTiltSize;
    }

    public float getEndTiltSpeed() {
        return endTiltSpeed;
    }

    public void setEndTiltSpeed(float endTiltSpeed) {
        this.endTiltSpeed = endTiltSpeed;
    }

    public boolean isForceEndTilt() {
        return forceEndTilt;
    }

    public void setForceEndTilt(boolean forceEndTilt) {
        this.forceEndTilt = forceEndTilt;
    }

    public int getAnticipationStartSpeed() {
        return anticipationStartSpeed;
    }

    public void setAnticipationStartSpeed(int anticipationStartSpeed) {
        this.anticipationStartSpeed = anticipationStartSpeed;
    }

    public int getAnticipationEndSpeed() {
        return anticipationEndSpeed;
    }

    public void setAnticipationEndSpeed(int anticipationEndSpeed) {
        this.anticipationEndSpeed = anticipationEndSpeed;
    }

    public int getAnticipationAccDuration() {
        return anticipationAccDuration;
    }

    public void setAnticipationAccDuration(int anticipationAccDuration) {
        this.anticipationAccDuration = anticipationAccDuration;
    }

    public List<Integer> getNextReelStopDelay() {
        return nextReelStopDelay;
    }

    public void setNextReelStopDelay(List<Integer> nextReelStopDelay) {
        this.nextReelStopDelay = nextReelStopDelay;
    }

    /**
     * Reel 0 always gets 0, because it is the first to start.
     */
    public int getNextReelStartDelay(int reel) {
        return getNextDelay(reel, nextReelStartDelay);
    }

    public int getNextReelStopDelay(int reel) {
        return getNextDelay(reel, nextReelStopDelay);
    }

    /**
     * Reel 0 yields 0; any other reel reads index reel - 1, capped at the last entry. For example,
     * with delays [100, 250], reel 1 gives 100, reel 2 gives 250, and reel 5 gives 250. When reel
     * is not 0, the list must be non-null and non-empty.
     */
    protected int getNextDelay(int reel, List<Integer> delays) {
        return reel != 0 ? (reel - 1 < delays.size() ? delays.get(reel - 1) :
                delays.get(delays.size() - 1)) : 0;
    }

    public int getAnticipationTime() {
        return anticipationTime;
    }

    public void setAnticipationTime(int anticipationTime) {
        this.anticipationTime = anticipationTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public List<Dir> getDirections() {
        return directions;
    }

    public void setDirections(List<Dir> directions) {
        this.directions = directions;
    }

    public int getBlurringLevel() {
        return blurringLevel;
    }

    public void setBlurringLevel(int blurringLevel) {
        this.blurringLevel = blurringLevel;
    }

    /**
     * Its toString gives the lowercase constant name, for example TURBO prints as "turbo".
     */
    public enum ReelConfig {
        DEFAULT,
        RESPIN,
        TURBO;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }
}
