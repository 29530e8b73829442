// Stand-in for the casino gateway messages: the client's request for one spin (cheat: debug reel stops or null).
package com.bralevo.casino.gateway.game.messages.slotgames;

public class SpinRequest {

    private final long totalBet;
    private final String cheat;

    public SpinRequest(long totalBet, String cheat) {
        this.totalBet = totalBet;
        this.cheat = cheat;
    }

    public long getTotalBet() {
        return totalBet;
    }

    public String getCheat() {
        return cheat;
    }
}
