/*
 * Restores the slot display from a saved client state by passing its reel info to the engine's
 * display. When the state carries no data or no reel info, the display is left as it is.
 */
package com.bralevo.ngm.games.common4.slot.net.restore;

import com.bralevo.casino.common.types.game.response.AbstractClientStateInfo;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.ngm.games.common4.core.model.state.GameStateOriginator;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;

public class CasinoSlotEngineOriginator<T extends DataResponseMessage<? extends AbstractClientStateInfo>>
        implements GameStateOriginator<T> {

    protected SlotEngine slotEngine;

    public CasinoSlotEngineOriginator(SlotEngine slotEngine) {
        this.slotEngine = slotEngine;
    }

    @Override
    public void restore(T state) {
        if (state.getData() != null && state.getData().getReelinfo() != null) {
            slotEngine.getDisplay().update(state.getData().getReelinfo());
        }
    }

}
