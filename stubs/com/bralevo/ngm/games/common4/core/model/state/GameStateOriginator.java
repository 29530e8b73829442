// Stand-in for the maker's common game core: restores the game state from the server's state message of an unfinished game.
package com.bralevo.ngm.games.common4.core.model.state;

public interface GameStateOriginator<T> {

    void restore(T state);
}
