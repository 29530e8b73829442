// Stand-in for the maker's common game core: the bet limits of the game limits answer (0 = no limit).
package com.bralevo.ngm.games.common4.core.model.user;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;

public class GameLimits {

    private final GameLimitsInfo info;

    public GameLimits(GameLimitsInfo info) {
        this.info = info;
    }

    public long getMinBet() {
        return info.getMinBet();
    }

    public long getMaxBet() {
        return info.getMaxBet();
    }

    public GameLimitsInfo get() {
        return info;
    }
}
