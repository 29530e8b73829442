package com.bralevo.ngm.games.common4.slot.model.common;

/**
 * Read access to the parts of a bet.
 */
public interface IBet {

    int getCoinSize();

    int getCoinsPerLine();

    int getLines();
}
