/*
 * Works out each reel's landing sound id from the display's visible symbols and keeps the ids in
 * reelStopSounds until the next calcReelStopSounds call. Before that call, or for a reel outside
 * the array, getReelStopSound falls back to plain reel_stop.
 */
package com.bralevo.ngm.games.common4.slot.audio;

import com.bralevo.ngm.games.common4.slot.model.IDisplay;
import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.utils.SlotUtils;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.project.Audio;

/**
 * Sound ids (pool "sfx"): a reel lands with "reel_stop", "reel_stop_anticipation" after an
 * anticipation, or "scatter_stop_N" when it shows the N-th "free-spins" trigger symbol; a win of
 * range R plays "win_R".
 */
public class SoundResolver implements ISoundResolver {

    protected static final String POOL = "sfx";

    protected String[] reelStopSounds = new String[0];

    @Override
    public void calcReelStopSounds(IDisplay display, IAnticipation anticipation) {
        int[][] symbols = display.getSymbols();
        // Null symbols give an empty array, so the loop below never reads symbols[reel].
        reelStopSounds = new String[symbols == null ? 0 : symbols.length];
        Feature feature = SlotGame.config().getFeatures().get("free-spins");
        Integer trigger = feature == null ? null : feature.getSymbol();
        // A running count across reels in index order, so each id carries the total so far:
        // triggers on reels 0 and 2 give scatter_stop_1 and scatter_stop_2.
        int landed = 0;
        for (int reel = 0; reel < reelStopSounds.length; reel++) {
            boolean scatter = false;
            for (int uiId : symbols[reel]) {
                if (trigger != null && SlotUtils.getSymbolPayoutId(uiId) == trigger) {
                    landed++;
                    scatter = true;
                }
            }
            // A reel showing a trigger symbol gets the scatter sound even when it is also
            // anticipated.
            if (scatter) {
                reelStopSounds[reel] = "scatter_stop_" + landed;
            } else if (anticipation != null && anticipation.isAnticipation(reel)) {
                reelStopSounds[reel] = "reel_stop_anticipation";
            } else {
                reelStopSounds[reel] = "reel_stop";
            }
        }
    }

    @Override
    public Sound getReelStopSound(int reel) {
        return Audio.getSound(POOL, reel >= 0 && reel < reelStopSounds.length ? reelStopSounds[reel] : "reel_stop");
    }

    @Override
    public Sound getWinSound(int winRange) {
        // A range of 0 or below means no win, so no sound is looked up.
        return winRange > 0 ? Audio.getSound(POOL, "win_" + winRange) : null;
    }
}
