package com.bralevo.ngm.games.common4.slot.audio;

import com.bralevo.ngm.games.common4.slot.model.IDisplay;
import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.uicore.media.Sound;

/**
 * Picks the sounds that depend on a spin result.
 */
public interface ISoundResolver {

    /**
     * Works out each reel's landing sound for the final display.
     */
    void calcReelStopSounds(IDisplay display, IAnticipation anticipation);

    /**
     * @return the landing sound of that reel, as worked out by calcReelStopSounds
     */
    Sound getReelStopSound(int reel);

    /**
     * @return the win sound of a win range, or null for no win
     */
    Sound getWinSound(int winRange);
}
