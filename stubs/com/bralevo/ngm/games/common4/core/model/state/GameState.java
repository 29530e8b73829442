// Stand-in for the maker's common game core: base of the game state held by GameContext; the game's own state extends it.
package com.bralevo.ngm.games.common4.core.model.state;

public class GameState {
}
