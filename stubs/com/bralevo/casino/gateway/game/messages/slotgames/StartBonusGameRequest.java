// Stand-in for the casino gateway messages: the client's request to start a bonus game.
package com.bralevo.casino.gateway.game.messages.slotgames;

public class StartBonusGameRequest {

    public StartBonusGameRequest(Object callback) {
    }
}
