// Stand-in for the maker's common game core: the money mode of the player; the page gets the ordinal as "balanceType".
package com.bralevo.ngm.games.common4.core.model;

public enum GameMode {
    REAL, GAME_BONUS, DEMO
}
