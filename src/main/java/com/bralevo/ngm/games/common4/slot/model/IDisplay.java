package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.ngm.games.common4.slot.model.common.Reel;

import java.util.List;

/**
 * The math-side grid of visible symbols for the current reel set and stops.
 */
public interface IDisplay {

    /**
     * Changes the reel set; the stops are kept.
     */
    void setReels(List<Reel> reels);

    List<Reel> getReels();

    /**
     * Sets new stops, one per reel, and updates the visible symbols.
     */
    void update(List<Integer> reelStops);

    /**
     * @return the current stops, or null before the first update
     */
    List<Integer> getReelStops();

    /**
     * @return visible UI symbol ids as [reel][row], or null before the first update
     */
    int[][] getSymbols();
}
