// Stand-in for the casino gateway messages: logs a player preference (autoplay on = 1, off = 0); offline it is only acknowledged.
package com.bralevo.casino.gateway.game.messages;

public class LogUserPreferencesRequest {

    public LogUserPreferencesRequest(Object callback, int autoplay) {
    }
}
