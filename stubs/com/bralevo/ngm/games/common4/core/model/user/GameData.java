// Stand-in for the maker's common game core: the game the player logged into: code, version and whether its last round is unfinished.
package com.bralevo.ngm.games.common4.core.model.user;

public class GameData {

    private final String gameCode;
    private final String gameVersion;
    private boolean broken;

    public GameData(String gameCode, String gameVersion) {
        this.gameCode = gameCode;
        this.gameVersion = gameVersion;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public boolean isBroken() {
        return broken;
    }

    public void setBroken(boolean broken) {
        this.broken = broken;
    }
}
