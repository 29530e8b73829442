package com.bralevo.ngm.games.common4.slot.model;

/**
 * Display of cascade reels. A spin drops a whole new column per reel, which is read from the stops
 * like ordinary reels.
 */
public class CascadeDisplay extends SimpleDisplay {
}
