package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.ngm.games.common4.slot.model.common.Reel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Display of ordinary reels: a stop is the strip index of the reel's top visible row, and row j
 * shows the symbol at stop + j (wrapping).
 */
public class SimpleDisplay implements IDisplay {

    /** visible rows per reel */
    protected int[] rows = new int[0];
    protected List<Reel> reels;
    protected List<Integer> reelStops;
    protected int[][] symbols;

    /**
     * @param rowsPerReel number of visible rows of each reel
     */
    public void initSymbolMatrix(int[] rowsPerReel) {
        rows = rowsPerReel.clone();
        refresh();
    }

    public void initSymbolMatrix(int width, int height) {
        rows = new int[width];
        Arrays.fill(rows, height);
        refresh();
    }

    @Override
    public void setReels(List<Reel> reels) {
        this.reels = reels;
        refresh();
    }

    @Override
    public List<Reel> getReels() {
        return reels;
    }

    @Override
    public void update(List<Integer> stops) {
        // the argument may be our own list (getReelStops), so copy it first
        reelStops = new ArrayList<Integer>(stops);
        if (reels != null) {
            for (int i = 0; i < Math.min(reels.size(), reelStops.size()); i++) {
                int length = reels.get(i).length();
                reelStops.set(i, ((reelStops.get(i) % length) + length) % length);
            }
        }
        refresh();
    }

    @Override
    public List<Integer> getReelStops() {
        return reelStops;
    }

    @Override
    public int[][] getSymbols() {
        return symbols;
    }

    /**
     * Rebuilds the visible symbols from the reels and stops.
     */
    protected void refresh() {
        if (reels != null && reelStops != null) {
            symbols = buildSymbols(Math.min(reels.size(), reelStops.size()));
        }
    }

    protected int[][] buildSymbols(int n) {
        int[][] grid = new int[n][];
        for (int i = 0; i < n; i++) {
            grid[i] = new int[i < rows.length ? rows[i] : 0];
            for (int j = 0; j < grid[i].length; j++) {
                grid[i][j] = reels.get(i).get(reelStops.get(i) + j);
            }
        }
        return grid;
    }
}
