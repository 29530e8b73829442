// Stand-in for the casino client proxy: game calls to the server; each call m(..) becomes the request <M>Request(..) with the same arguments.
package com.bralevo.casino.client.game.proxy.api;

public interface IGameService {

    // callback: opaque caller data, null in every call here.
    void gameLimits(Object callback, String gameCode);

    void logUserPreferences(Object callback, int autoplay);

    void freeSpinsBonusCoinsize();
}
