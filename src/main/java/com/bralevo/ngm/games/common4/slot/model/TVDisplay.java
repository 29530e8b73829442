package com.bralevo.ngm.games.common4.slot.model;

/**
 * Display of TV reels: every reel is one cell showing the symbol at its stop. Reel i is the cell
 * (x, y) with i = displayWidth * y + x, the same mapping as TVReelsController.
 */
public class TVDisplay extends SimpleDisplay {

    @Override
    protected int[][] buildSymbols(int n) {
        int width = Math.max(rows.length, 1);
        int[][] grid = new int[Math.min(n, width)][(n + width - 1) / width];
        for (int i = 0; i < n; i++) {
            grid[i % width][i / width] = reels.get(i).get(reelStops.get(i));
        }
        return grid;
    }
}
