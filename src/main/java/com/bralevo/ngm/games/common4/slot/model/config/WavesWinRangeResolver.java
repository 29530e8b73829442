/*
 * Picks a win range while a waves mode is current or active, by checking that mode's running
 * feature win against the waves ranges and keeping the highest range reached on the mode;
 * otherwise it hands the passed win to the wrapped regular resolver, which has to be set first.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.ngm.games.common4.core.model.IWinRangeResolver;
import com.bralevo.ngm.games.common4.slot.model.state.SlotMode;
import com.bralevo.ngm.games.common4.slot.model.state.WavesMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

/**
 * 
 * Waves modes can alter win ranges configuration, so it should be
 * calculated comparing wins in all waves modes.
 * 
 */
public class WavesWinRangeResolver extends JmmWinRangeResolver {

    protected IWinRangeResolver regularResolver;

    @Override
    public Integer getWinRange( long win ) {
        if( !ranges.isEmpty() ) {
            SlotMode mode = (SlotMode) SlotGame.state().getCurrentMode();
            // The assignment runs only when the current mode is not a waves mode, so the active
            // mode is the fallback.
            if( mode instanceof WavesMode || (mode = (SlotMode) SlotGame.state().getActiveMode()) instanceof WavesMode ) {
                WavesMode wavesMode = (WavesMode) mode;
                int totalWinRange = super.getWinRange( wavesMode.getFeatureWin() );
                // Only a strictly higher range is stored and returned: stored 2 and computed 3
                // gives 3, while computed 2 falls through to the regular resolver.
                if( totalWinRange > wavesMode.getTotalWinRange() ) {
                    wavesMode.setTotalWinRange( totalWinRange );
                    return totalWinRange;
                }
            }
        }
        return regularResolver.getWinRange( win );
    }

    public IWinRangeResolver getRegularResolver() {
        return regularResolver;
    }
    
    public void setRegularResolver( IWinRangeResolver regularResolver ) {
        this.regularResolver = regularResolver;
    }
}
