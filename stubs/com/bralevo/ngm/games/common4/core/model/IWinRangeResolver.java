// Stand-in for the maker's common game core: maps a win amount to a win range (0 = no win, higher = bigger win).
package com.bralevo.ngm.games.common4.core.model;

public interface IWinRangeResolver {

    Integer getWinRange(long win);
}
