// Stand-in for the casino protocol types: the bet of a free-spins bonus as texts [coin size, coins per line].
package com.bralevo.casino.common.types.game.response;

import java.util.List;

public class FreeSpinsBonusCoinsizeInfo {

    private List<String> fsbCoinsize;

    public FreeSpinsBonusCoinsizeInfo() {
    }

    public List<String> getFsbCoinsize() {
        return fsbCoinsize;
    }

    public void setFsbCoinsize(List<String> fsbCoinsize) {
        this.fsbCoinsize = fsbCoinsize;
    }
}
