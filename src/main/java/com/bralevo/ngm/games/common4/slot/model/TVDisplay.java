package com.bralevo.ngm.games.common4.slot.model;

/**
 * Display of TV reels: every reel is one cell showing the symbol at its stop. Reel i is the cell
 * (x, y) with i = displayHeight * y + x, the same mapping as TVReelsController.
 */
public class TVDisplay extends SimpleDisplay {

    @Override
    protected int[][] buildSymbols(int n) {
        int height = rows.length > 0 && rows[0] > 0 ? rows[0] : 1;
        int[][] grid = new int[Math.min(n, height)][(n + height - 1) / height];
        for (int i = 0; i < n; i++) {
            grid[i % height][i / height] = reels.get(i).get(reelStops.get(i));
        }
        return grid;
    }
}
