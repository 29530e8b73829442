// Stand-in for the casino client proxy: slot-game calls to the server; each call m(..) becomes the request slotgames.<M>Request(..).
package com.bralevo.casino.client.game.proxy.api.slotgames;

import com.bralevo.casino.client.game.proxy.api.IGameService;

public interface ISlotgamesService extends IGameService {

    void slotGameLogin(Object callback, String gameCode, long minBet, long maxBet, long minPosBet, long maxPosBet,
                       String gameVersion, int coinSize);

    void startBonusGame(Object callback);

    // cheat: debug reel stops such as "test 3,10,7", or null.
    void spin(long totalBet, String cheat);
}
