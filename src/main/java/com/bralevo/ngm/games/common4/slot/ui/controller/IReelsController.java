package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.utils.concurrent.Handler;

import java.util.List;

/**
 * Drives the reels of the main view: spin, stop on a result, cancel, and the reel strips.
 */
public interface IReelsController {

    void setReelStops(List<Integer> reelStops);

    boolean isReelsSpinning();

    <E extends Event> void addEventHandler(Class<E> type, Handler<E> handler);

    void fireEvent(Event event);

    /**
     * @param config the rotation config; null means the "default" one
     */
    void startReels(ReelsRotationConfig config);

    void stopReels(List<Integer> reelStops);

    void forceStopReels(List<Integer> reelStops);

    void cancelReels(List<Integer> reelStops);

    List<Integer> getReelsStopOrder();

    void setupReelsSequence(List<Reel> reels);

    void applyReelsSequence();

    void resetSpinDirection();

    void playSpinSound();

    void stopSpinSound();

    void setDisabled(boolean disabled);

    void hideSymbols(Iterable<Slot> slots);

    void showSymbols(Iterable<Slot> slots);
}
