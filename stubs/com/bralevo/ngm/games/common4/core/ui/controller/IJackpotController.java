// Stand-in for the maker's common game core: a game's jackpot flow (notifier, bonus round); it fires JackpotEvent and JackpotEndEvent.
package com.bralevo.ngm.games.common4.core.ui.controller;

import com.bralevo.ngm.games.common4.core.ui.stage.BaseMainScene;

public interface IJackpotController {

    void init(BaseMainScene<?> scene);

    // Starts listening for the server's jackpot notifications (JackpotNotification).
    void startJackpotNotifier();

    void showJackpotBonusRound();

    void hideJackpotBonusRound();
}
