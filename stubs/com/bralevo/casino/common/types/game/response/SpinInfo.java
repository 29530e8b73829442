// Stand-in for the casino protocol types: the data of a spin response; its results are the reel stops.
package com.bralevo.casino.common.types.game.response;

import java.util.List;

public class SpinInfo extends AbstractClientStateInfo {

    private List<Integer> results;

    public SpinInfo() {
    }

    public List<Integer> getResults() {
        return results;
    }

    // The stops are also the reel state the client shows after the spin.
    public void setResults(List<Integer> reelStops) {
        results = reelStops;
        setReelinfo(reelStops);
    }

    @Override
    public String toString() {
        return "SpinInfo" + results;
    }
}
