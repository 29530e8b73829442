// Stand-in for the casino protocol types: game state data sent by the server, with the reel stops shown.
package com.bralevo.casino.common.types.game.response;

import java.util.List;

public abstract class AbstractClientStateInfo {

    private List<Integer> reelinfo;

    public List<Integer> getReelinfo() {
        return reelinfo;
    }

    public void setReelinfo(List<Integer> reelinfo) {
        this.reelinfo = reelinfo;
    }
}
