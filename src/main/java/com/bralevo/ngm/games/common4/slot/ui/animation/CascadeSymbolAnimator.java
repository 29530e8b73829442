/*
 * Plays a symbol's reel-stop animation each time a cascade reel reports that the symbol was
 * bumped, instead of when the reel stops. The constructor subscribes to the SymbolBumpEvent of
 * each CascadeReel. The handler looks up that symbol's REEL_STOP entry, falling back to the -1
 * entry, and passes it to animateSymbolStop.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation;

import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.common.SymbolAnimations;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.CascadeReel;
import com.bralevo.ngm.games.common4.slot.utils.SlotUtils;
import com.bralevo.utils.concurrent.Handler;

public class CascadeSymbolAnimator extends SymbolAnimator {

    public CascadeSymbolAnimator(IBaseMainView view) {
        super(view);
        for(int i = 0; i < reels.size(); i++) {
            if(reels.get(i) instanceof CascadeReel) {
                // Copied into a final local so each anonymous handler captures its own reel index,
                // not the loop counter.
                final int reelIndex = i;
                reels.get(i).addEventHandler(CascadeReel.SymbolBumpEvent.class, new Handler<CascadeReel.SymbolBumpEvent>() {
                    @Override
                    public void handle(CascadeReel.SymbolBumpEvent data) {
                        animateSymbolBump(reelIndex, data.getPosition());
                    }
                });
            }
        }
    }

    /**
     * Left empty, so stopping a reel plays nothing here and symbol animations come from bump
     * events.
     */
    @Override
    public void animateSymbolsOnReelStop(int reelIndex) {
        // no op
    }

    protected void animateSymbolBump(int reelIndex, int position) {
        CascadeReel reel = (CascadeReel) reels.get(reelIndex);
        // The event position is mapped through adaptPosition only to pick the displayed symbol;
        // the Slot built below keeps the unadapted position.
        CascadeReel.CascadeSymbol symbol = reel.getDisplayedSymbols()
                .get(reel.adaptPosition(position));

        int uiId = symbol.getSymbolId();
        int payoutId = SlotUtils.getSymbolPayoutId(uiId);

        SymbolAnimations.Entry e = null;
        if (config.getSymbolAnimations().containsKey(uiId)) {
            e = config.getSymbolAnimations().get(uiId).get(SymbolAnimations.Type.REEL_STOP);
        }
        // fall back to the default (-1) symbol animations
        if (e == null && config.getSymbolAnimations().containsKey(-1)) {
            e = config.getSymbolAnimations().get(-1).get(SymbolAnimations.Type.REEL_STOP);
        }

        // A missing entry, or one whose id is null, leaves the bumped symbol unanimated.
        if (e != null && e.getId() != null) {
            animateSymbolStop(uiId, payoutId, new Slot(reelIndex, position), e);
        }
    }
}
