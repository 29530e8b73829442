// Stand-in for the casino gateway messages: logs a player preference (autoplay on = 1, off = 0).
package com.bralevo.casino.gateway.game.messages;

public class LogUserPreferencesRequest {

    private final int autoplay;

    public LogUserPreferencesRequest(Object callback, int autoplay) {
        this.autoplay = autoplay;
    }

    public int getAutoplay() {
        return autoplay;
    }
}
