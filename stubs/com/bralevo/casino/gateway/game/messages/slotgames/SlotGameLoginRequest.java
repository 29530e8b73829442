// Stand-in for the casino gateway messages: the client's login to a slot game.
package com.bralevo.casino.gateway.game.messages.slotgames;

public class SlotGameLoginRequest {

    private final String gameCode;
    private final int coinSize;

    // Only the values an answer reads are kept; the limits go to a real server only.
    public SlotGameLoginRequest(Object callback, String gameCode, long minBet, long maxBet, long minPosBet,
                                long maxPosBet, String gameVersion, int coinSize) {
        this.gameCode = gameCode;
        this.coinSize = coinSize;
    }

    public String getGameCode() {
        return gameCode;
    }

    public int getCoinSize() {
        return coinSize;
    }
}
