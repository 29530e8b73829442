package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.ngm.games.common4.core.model.IWinRangeResolver;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

/**
 * 
 * Resolves win range through the engine; in turbo play with turbo win
 * animations, ranges below the big win level are collapsed to 1.
 * 
 */
public class WinLevelResolver implements IWinRangeResolver {

    @Override
    public Integer getWinRange( long win ) {
        int range = SlotGame.engine().getWinRange( win );
        // All three must hold. Wins at or above the big win level keep their real range even in
        // turbo.
        if( SlotGame.config().getAnimationsConfig().isTurboWinAnimations() // turbo-animations
                && SlotGame.settings().isTurbo()                           // turbo-play mode
                && range < SlotGame.config().getAnimationsConfig().getBigWinLevel() ) { // below big win
            range= 1;                   // then use the lowest range
        }
        return range;
    }
}
