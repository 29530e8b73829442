package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.games.common4.slot.model.IDisplay;

import java.util.List;

/**
 * Decides which reels stop with anticipation (a slower stop that builds tension).
 */
public interface IAnticipation {

    /**
     * @param order reel indexes in the order the reels stop
     */
    void setReelsStopOrder(List<Integer> order);

    void calculate(IDisplay display, IBet bet);

    boolean isAnticipation(int reel);
}
