// Stand-in for the maker's common game core: the player's balance in minor units, shared by everyone who holds it.
package com.bralevo.ngm.games.common4.core.model.user;

public class Balance {

    private long amount;

    public Balance(long amount) {
        this.amount = amount;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void add(long value) {
        amount += value;
    }
}
