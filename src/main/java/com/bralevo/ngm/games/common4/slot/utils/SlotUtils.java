package com.bralevo.ngm.games.common4.slot.utils;

import com.bralevo.ngm.games.common4.slot.project.SlotGame;

/**
 * Small slot helpers.
 */
public class SlotUtils {

    /**
     * @return the math (payout) id of a UI symbol id
     */
    public static int getSymbolPayoutId(int uiId) {
        return SlotGame.config().getSymbols().get(uiId).getPayoutId();
    }
}
