/*
 * Drives the main view's reel widgets through a spin. startReels sets the rotation config and
 * staggers each reel's start; stopReels or forceStopReels then land the reels on the result stops,
 * and cancelReels abandons the spin. A reel's roll-back event plays its stop sound and its
 * animation STOP runs the symbol stop animations, both only while the stopping flag is set. When a
 * STOP leaves no reel spinning, the flag is cleared, the spin loop sound stops and a
 * ReelsStopEvent goes to the handlers held in this controller's own map. Stops are wrapped into
 * strip lengths only once setupReelsSequence has stored the strips.
 */
package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.slot.audio.ISoundResolver;
import com.bralevo.ngm.games.common4.slot.audio.SlotSound;
import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.animation.SymbolAnimator;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.AbstractReel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.ReelRollBackEvent;
import com.bralevo.ngm.uicore.animation.events.AnimationEvent;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the reels with the rotation config's directions and delays, stops them on the result
 * (with anticipation), plays the stop sounds and symbol stop animations, and fires ReelsStopEvent
 * once the last reel has landed.
 */
public class ReelsController implements IReelsController {

    protected IBaseMainView mainView;
    protected SymbolAnimator symbolAnimator;
    /**
     * Reel widgets from the main view, indexed like the stop lists and like Slot x.
     */
    protected List<AbstractReel> reels;
    /**
     * Strips last given to setupReelsSequence; while null, adaptReelsStops returns the stops
     * unwrapped.
     */
    protected List<Reel> reelsSet;
    /**
     * Rotation config of the current or last spin; getConfig falls back to the default while it is
     * null.
     */
    protected ReelsRotationConfig config;
    /**
     * Project.now() at spin start; stopReels subtracts the time elapsed since then from
     * firstReelDuration.
     */
    protected double spinStartTime;
    /**
     * Set by stopReels/forceStopReels, so a landing after a cancel fires no ReelsStopEvent.
     */
    protected boolean stopping;
    /**
     * While true, fireEvent drops ReelsInteractionEvent and the reel widgets are disabled.
     */
    protected boolean disabled;
    /**
     * Keyed by event class in insertion order; fireEvent matches with isInstance, so a handler
     * registered for a superclass also gets its subclasses.
     */
    protected Map<Class<?>, List<Handler<?>>> handlers = new LinkedHashMap<Class<?>, List<Handler<?>>>();

    public ReelsController(IBaseMainView mainView, SymbolAnimator symbolAnimator) {
        this.mainView = mainView;
        this.symbolAnimator = symbolAnimator;
        this.reels = mainView.reels();
        for (int i = 0; i < reels.size(); i++) {
            final int reelIndex = i;
            // The captured index tells the shared handler code which reel came to rest.
            reels.get(i).addEventHandler(AnimationEvent.class, new Handler<AnimationEvent>() {
                @Override
                public void handle(AnimationEvent event) {
                    if (event.getType() == AnimationEvent.Type.STOP) {
                        onReelStop(reelIndex);
                    }
                }
            });
            // The roll-back event marks a reel landing and is used only to time its stop sound.
            reels.get(i).addEventHandler(ReelRollBackEvent.class, new Handler<ReelRollBackEvent>() {
                @Override
                public void handle(ReelRollBackEvent event) {
                    onReelLanding(reelIndex);
                }
            });
        }
    }

    protected void onReelLanding(int reelIndex) {
        ISoundResolver resolver = SlotGame.soundResolver();
        // No sound after cancelReels or before a stop request, and none when the game has no sound
        // resolver.
        if (stopping && resolver != null) {
            Sound sound = resolver.getReelStopSound(reelIndex);
            if (sound != null) {
                sound.play();
            }
        }
    }

    protected void onReelStop(int reelIndex) {
        if (!stopping) {
            return;
        }
        symbolAnimator.animateSymbolsOnReelStop(reelIndex);
        // Only the STOP that leaves no reel spinning fires the event; stopping is cleared first,
        // so a later STOP cannot fire it again.
        if (!isReelsSpinning()) {
            stopping = false;
            stopSpinSound();
            fireEvent(new ReelsStopEvent());
        }
    }

    @Override
    public void setReelStops(List<Integer> reelStops) {
        List<Integer> stops = adaptReelsStops(reelStops);
        // The shorter of the two lists bounds the loop, so surplus reels or stops are left
        // untouched.
        for (int i = 0; i < reels.size() && i < stops.size(); i++) {
            reels.get(i).setIndex(stops.get(i));
        }
    }

    /**
     * Wraps the server stops into the current strips, e.g. stop 32 on a strip of 30 gives 2.
     */
    protected List<Integer> adaptReelsStops(List<Integer> reelStops) {
        List<Integer> stops = new ArrayList<Integer>(reelStops);
        for (int i = 0; reelsSet != null && i < stops.size() && i < reelsSet.size(); i++) {
            int len = reelsSet.get(i).length();
            // Adding len before the second modulo lifts Java's negative remainder: stop -1 on a
            // strip of 30 gives 29. Reels beyond reelsSet keep their raw stop.
            stops.set(i, ((stops.get(i) % len) + len) % len);
        }
        return stops;
    }

    @Override
    public boolean isReelsSpinning() {
        for (AbstractReel reel : reels) {
            if (reel.isSpinning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E extends Event> void addEventHandler(Class<E> type, Handler<E> handler) {
        List<Handler<?>> list = handlers.get(type);
        if (list == null) {
            list = new ArrayList<Handler<?>>();
            handlers.put(type, list);
        }
        // Handlers of one class run in the order they were added.
        list.add(handler);
    }

    /**
     * Delivers the event to the handlers of its class and superclasses. Reel interactions are
     * dropped while the reels are disabled.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fireEvent(Event event) {
        if (disabled && event instanceof ReelsInteractionEvent) {
            return;
        }
        // Iterating over copies lets a handler add handlers while an event is delivered without a
        // ConcurrentModificationException.
        for (Map.Entry<Class<?>, List<Handler<?>>> e : new ArrayList<Map.Entry<Class<?>, List<Handler<?>>>>(handlers.entrySet())) {
            if (e.getKey().isInstance(event)) {
                for (Handler h : new ArrayList<Handler<?>>(e.getValue())) {
                    h.handle(event);
                }
            }
        }
    }

    @Override
    public void startReels(ReelsRotationConfig cfg) {
        // null takes the "default" config, or a freshly created one when none is configured.
        config = cfg != null ? cfg : defaultConfig();
        // Cleared so reel STOP and landing events before the next stop request are ignored.
        stopping = false;
        spinStartTime = Project.now();
        playSpinSound();
        List<Dir> dirs = config.getDirections();
        int startDelay = 0;
        for (int i = 0; i < reels.size(); i++) {
            AbstractReel reel = reels.get(i);
            reel.showAllSymbols();
            reel.setRotationConfig(config);
            if (i > 0 && config.getNextReelStartDelay() != null) {
                // Start delays accumulate: with next-reel start delays of 100 for reels 1 and 2,
                // reel 1 starts at 100 and reel 2 at 200.
                startDelay += config.getNextReelStartDelay(i);
            }
            // The last direction serves the reels past the end of the list.
            Dir dir = dirs == null || dirs.isEmpty() ? Dir.DOWN() : dirs.get(Math.min(i, dirs.size() - 1));
            // With no directions configured every reel spins DOWN; [UP, DOWN] on five reels gives
            // UP, DOWN, DOWN, DOWN, DOWN.
            reel.spin(dir, i, startDelay);
        }
    }

    /**
     * The first reel lands once firstReelDuration has passed since the start, each next one its
     * stop delay later; an anticipating reel and all reels after it land anticipationTime later.
     */
    @Override
    public void stopReels(List<Integer> reelStops) {
        List<Integer> stops = adaptReelsStops(reelStops);
        ReelsRotationConfig cfg = getConfig();
        IAnticipation anticipation = SlotGame.anticipation();
        // Part of firstReelDuration not yet used up since startReels, never below 0: duration 1000
        // with 1200 elapsed gives 0, so the first reel lands without waiting.
        int first = Math.max(0, cfg.getFirstReelDuration() - (int) (Project.now() - spinStartTime));
        int extra = 0;
        // Set before any reel is told to stop, so the STOP events of these landings are counted.
        stopping = true;
        // Walked in stop order rather than index order, so extra covers exactly the reels that
        // land after an anticipating one; with anticipation time 500 on reel 2 of a left-to-right
        // order, reels 2, 3 and 4 all land 500 later.
        for (int i : getReelsStopOrder()) {
            boolean anticipate = anticipation != null && anticipation.isAnticipation(i);
            if (anticipate) {
                extra += cfg.getAnticipationTime();
            }
            reels.get(i).stop(stops.get(i), first + getStopDelay(cfg, i) + extra, anticipate);
        }
    }

    /**
     * Sum of the next-reel stop delays up to this reel; 0 for the first reel.
     */
    protected int getStopDelay(ReelsRotationConfig cfg, int reelIndex) {
        int delay = 0;
        // With no next-reel stop delays configured, every reel gets 0; with 200 for each, reel 2
        // gets 400.
        for (int i = 1; i <= reelIndex && cfg.getNextReelStopDelay() != null; i++) {
            delay += cfg.getNextReelStopDelay(i);
        }
        return delay;
    }

    @Override
    public void forceStopReels(List<Integer> reelStops) {
        List<Integer> stops = adaptReelsStops(reelStops);
        stopping = true;
        for (int i = 0; i < reels.size(); i++) {
            // Only spinning reels get a quick stop; reels already at rest keep their position.
            if (reels.get(i).isSpinning()) {
                reels.get(i).quickStop(stops.get(i));
            }
        }
    }

    @Override
    public void cancelReels(List<Integer> reelStops) {
        List<Integer> stops = adaptReelsStops(reelStops);
        // Cleared before the reels cancel, so their STOP events bring no symbol animations, stop
        // sounds or ReelsStopEvent.
        stopping = false;
        stopSpinSound();
        for (int i = 0; i < reels.size(); i++) {
            reels.get(i).cancel(stops.get(i));
        }
    }

    /**
     * Reel indexes ordered by their stop delay, left to right among equal delays.
     */
    @Override
    public List<Integer> getReelsStopOrder() {
        ReelsRotationConfig cfg = getConfig();
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < reels.size(); i++) {
            int k = order.size();
            // Stable insertion sort: a reel moves left only past reels with a strictly greater
            // stop delay, so equal delays stay left to right. Stop delays 0, 300, 100 give the
            // order 0, 2, 1.
            while (k > 0 && getStopDelay(cfg, order.get(k - 1)) > getStopDelay(cfg, i)) {
                k--;
            }
            order.add(k, i);
        }
        return order;
    }

    @Override
    public void setupReelsSequence(List<Reel> reelsSet) {
        // Stored for adaptReelsStops; each widget gets its strip's symbols, which
        // applyReelsSequence later asks the reels to apply.
        this.reelsSet = reelsSet;
        for (int i = 0; i < reels.size() && i < reelsSet.size(); i++) {
            Reel reel = reelsSet.get(i);
            List<Integer> sequence = new ArrayList<Integer>(reel.length());
            for (int j = 0; j < reel.length(); j++) {
                sequence.add(reel.get(j));
            }
            reels.get(i).setNewSequence(sequence);
        }
    }

    @Override
    public void applyReelsSequence() {
        for (AbstractReel reel : reels) {
            reel.applySequence();
        }
    }

    /**
     * Puts the default rotation config (and so its directions) back on the idle reels, dropping
     * the one of the last spin.
     */
    @Override
    public void resetSpinDirection() {
        config = defaultConfig();
        for (AbstractReel reel : reels) {
            // Spinning reels keep the config of their own spin.
            if (!reel.isSpinning()) {
                reel.setRotationConfig(config);
            }
        }
    }

    @Override
    public void playSpinSound() {
        SlotSound.ReelsSpin.loop();
    }

    @Override
    public void stopSpinSound() {
        SlotSound.ReelsSpin.stop();
    }

    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        Widgets.setDisabled(disabled, reels);
    }

    @Override
    public void hideSymbols(Iterable<Slot> slots) {
        for (Slot slot : slots) {
            // Slot x picks the reel and y the symbol position on it.
            reels.get(slot.getX()).hideSymbol(slot.getY());
        }
    }

    @Override
    public void showSymbols(Iterable<Slot> slots) {
        for (Slot slot : slots) {
            reels.get(slot.getX()).showSymbol(slot.getY());
        }
    }

    protected ReelsRotationConfig getConfig() {
        return config != null ? config : defaultConfig();
    }

    protected ReelsRotationConfig defaultConfig() {
        ReelsRotationConfig dflt = SlotGame.config().getReelsRotationConfigurations().get("default");
        // Used when the configuration has no "default" entry.
        return dflt != null ? dflt : SlotGame.config().createReelsRotationConfigurations();
    }

    /**
     * Fired after the last reel has landed on the result.
     */
    public static class ReelsStopEvent extends Event {
    }

    /**
     * A touch on the reels, or the page's spin action: spins or stops.
     */
    public static class ReelsInteractionEvent extends Event {
    }
}
