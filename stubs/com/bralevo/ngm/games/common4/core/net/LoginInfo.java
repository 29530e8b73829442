// Stand-in for the maker's common game core: what the login answer tells about the player and the game.
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.ngm.games.common4.core.model.GameMode;

public class LoginInfo {

    private final long balance;
    private final String currency;
    private final GameMode gameMode;
    private final boolean broken;

    // currency null: unknown (demo play).
    public LoginInfo(long balance, String currency, GameMode gameMode, boolean broken) {
        this.balance = balance;
        this.currency = currency;
        this.gameMode = gameMode;
        this.broken = broken;
    }

    public long getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public boolean isBroken() {
        return broken;
    }
}
