// Stand-in for the casino protocol types: the player's bet limits and the coin sizes offered.
package com.bralevo.casino.common.types.game.response;

import java.util.List;

public class GameLimitsInfo {

    private long minBet;
    private long maxBet;
    private long minPosBet;
    private long maxPosBet;
    private List<Integer> coinSizes;

    public GameLimitsInfo() {
    }

    public long getMinBet() {
        return minBet;
    }

    public void setMinBet(long minBet) {
        this.minBet = minBet;
    }

    public long getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(long maxBet) {
        this.maxBet = maxBet;
    }

    public long getMinPosBet() {
        return minPosBet;
    }

    public void setMinPosBet(long minPosBet) {
        this.minPosBet = minPosBet;
    }

    public long getMaxPosBet() {
        return maxPosBet;
    }

    public void setMaxPosBet(long maxPosBet) {
        this.maxPosBet = maxPosBet;
    }

    public List<Integer> getCoinSizes() {
        return coinSizes;
    }

    public void setCoinSizes(List<Integer> coinSizes) {
        this.coinSizes = coinSizes;
    }
}
