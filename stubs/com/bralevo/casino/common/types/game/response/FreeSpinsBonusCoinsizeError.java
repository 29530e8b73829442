// Stand-in for the casino protocol types: why the server refused the free-spins bonus bet.
package com.bralevo.casino.common.types.game.response;

public class FreeSpinsBonusCoinsizeError {

    private int commandCode;
    private String message;

    public FreeSpinsBonusCoinsizeError() {
    }

    public int getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(int commandCode) {
        this.commandCode = commandCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
