// Stand-in for the casino gateway messages: asks the player's limits for a game.
package com.bralevo.casino.gateway.game.messages;

public class GameLimitsRequest {

    private final String gameCode;

    public GameLimitsRequest(Object callback, String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameCode() {
        return gameCode;
    }
}
