// Stand-in for the maker's common game core: the logged-in player: balance, money mode, offline flag and game data.
package com.bralevo.ngm.games.common4.core.context;

import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.games.common4.core.model.user.Balance;
import com.bralevo.ngm.games.common4.core.model.user.GameData;

public class UserContext {

    private final Balance balance = new Balance(0);
    private final GameData gameData;
    private final boolean offlineMode;
    private GameMode gameMode = GameMode.DEMO;

    // offlineMode: play without a casino session (nothing is stored between runs).
    public UserContext(GameData gameData, boolean offlineMode) {
        this.gameData = gameData;
        this.offlineMode = offlineMode;
    }

    public Balance getBalance() {
        return balance;
    }

    public GameData getGameData() {
        return gameData;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }
}
