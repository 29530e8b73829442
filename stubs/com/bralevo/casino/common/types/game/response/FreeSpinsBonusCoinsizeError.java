// Stand-in for the casino protocol types: why the server refused the free-spins bonus bet (the offline server sends none).
package com.bralevo.casino.common.types.game.response;

public class FreeSpinsBonusCoinsizeError {

    private int commandCode;
    private String message;

    public int getCommandCode() {
        return commandCode;
    }

    public String getMessage() {
        return message;
    }
}
