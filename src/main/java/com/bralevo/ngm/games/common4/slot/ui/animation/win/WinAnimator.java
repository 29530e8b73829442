package com.bralevo.ngm.games.common4.slot.ui.animation.win;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.slot.events.ui.WinAnimationEvent;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.state.SlotMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.utils.SlotUtils;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.timer.Timer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Default win presentation. start() shows the win panel with the win sound and all wins at once
 * (win lines, win symbols, side-button WIN states) for the first toggle, then cycles the wins one
 * by one until stop(). The finish handler runs when the win panel allows the next spin, or after
 * the first toggle when the round has wins but no amount.
 */
public class WinAnimator extends AbstractWinAnimator {

    // dims the reels while a single win is shown
    protected static final int OVERLAY_COLOR = 0x80000000;

    protected ISpinResult spinResult;
    protected List<RoundWin> wins = new ArrayList<RoundWin>();
    protected Set<Slot> winSlots = new LinkedHashSet<Slot>();
    protected List<Integer> winLines = new ArrayList<Integer>();

    // shown by the symbol animator, hidden on the reels
    protected Set<Slot> shownSlots = new LinkedHashSet<Slot>();
    protected List<Integer> shownLines = new ArrayList<Integer>();

    // the single win shown, -1 while all are shown
    protected int current = -1;
    protected boolean finished = true;
    protected Timer.Handle timer;

    public WinAnimator(IWinAnimatorData data) {
        super(data);
        GameContext.addDisposableHandler(WinAnimationEvent.class, new Handler<WinAnimationEvent>() {
            @Override
            public void handle(WinAnimationEvent event) {
                onWinAnimationEvent(event.getAction());
            }
        });
    }

    /**
     * Win animation tweens (ManageWinAnimation) steer the presentation.
     */
    protected void onWinAnimationEvent(WinAnimationEvent.Action action) {
        if (action == null) {
            return;
        }
        switch (action) {
            case START:
                start();
                break;
            case NEXT:
                if (!wins.isEmpty()) {
                    cancelTimer();
                    next();
                }
                break;
            case STOP:
                stop();
                break;
            case FINISH:
                finish();
                break;
        }
    }

    @Override
    public void prepare(ISpinResult spinResult) {
        this.spinResult = spinResult;
        wins.clear();
        winSlots.clear();
        winLines.clear();
        if (spinResult != null) {
            for (RoundWin win : spinResult.getRoundWins()) {
                wins.add(win);
                winSlots.addAll(win.getWinningSlots());
                if (win.getLineNumber() > 0 && !winLines.contains(win.getLineNumber())) {
                    winLines.add(win.getLineNumber());
                }
            }
        }
        Collections.sort(winLines);
    }

    @Override
    public void start() {
        stop();
        finished = false;
        long totalWin = spinResult != null ? spinResult.getTotalWin() : 0;
        if (wins.isEmpty() && totalWin == 0) {
            finish();
            return;
        }
        Sound winSound = null;
        if (totalWin > 0) {
            winSound = SlotGame.soundResolver().getWinSound(spinResult.getWinRange());
            data.getWinPanel().show(winSound, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        show(winLines, winSlots);
        schedule(firstToggleDuration(winSound));
    }

    @Override
    public void stop() {
        cancelTimer();
        current = -1;
        hideShown();
        data.getLinesController().clear();
    }

    @Override
    public void startFeatureSymbolAnimation() {
        stop();
        final List<Slot> slots = featureSlots();
        if (slots.isEmpty()) {
            return;
        }
        final int period = Math.max(Project.FRAME_MS, animations().getLineToggleDuration());
        timer = Project.runEvery(period, new Runnable() {
            @Override
            public void run() {
                // replays the trigger symbols' WIN animations every period
                hideShown();
                show(Collections.<Integer>emptyList(), slots);
            }
        });
        show(Collections.<Integer>emptyList(), slots);
    }

    /**
     * Shows the next single win and schedules the one after it; a single win stays shown as it is.
     */
    protected void next() {
        if (wins.size() > 1) {
            current = (current + 1) % wins.size();
            RoundWin win = wins.get(current);
            hideShown();
            data.getLinesController().hideLines();
            data.setReelsOverlayColor(OVERLAY_COLOR);
            List<Integer> lines = win.getLineNumber() > 0
                    ? Collections.singletonList(win.getLineNumber())
                    : Collections.<Integer>emptyList();
            show(lines, win.getWinningSlots());
            schedule(toggleDuration());
        }
        // Wins without an amount have no win panel to wait for. Finishing comes last, because the
        // finish handler may start the next spin, which stops this animator.
        if (spinResult != null && spinResult.getTotalWin() == 0) {
            finish();
        }
    }

    protected void show(List<Integer> lines, Iterable<Slot> slots) {
        for (Integer line : lines) {
            Widget w = data.getLinesController().getLine(line);
            if (w != null) {
                w.setVisible(true);
            }
        }
        shownLines.addAll(lines);
        data.getSideButtons().showWinState(new ArrayList<Integer>(lines));
        for (Slot slot : slots) {
            shownSlots.add(slot);
        }
        data.getReelsController().hideSymbols(shownSlots);
        data.getSymbolAnimator().animateWinSymbols(shownSlots);
    }

    protected void hideShown() {
        data.getSymbolAnimator().stopAnimations();
        data.getReelsController().showSymbols(new ArrayList<Slot>(shownSlots));
        data.getSideButtons().hideWinState(new ArrayList<Integer>(shownLines));
        data.setReelsOverlayColor(null);
        shownSlots.clear();
        shownLines.clear();
    }

    protected void finish() {
        if (!finished) {
            finished = true;
            finished();
        }
    }

    protected void schedule(int delay) {
        cancelTimer();
        timer = Project.runAfter(Math.max(Project.FRAME_MS, delay), new Runnable() {
            @Override
            public void run() {
                timer = null;
                next();
            }
        });
    }

    protected void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * All wins stay shown for the fast toggle, or for the win sound's tick-up when the config
     * matches the toggle to the win sound.
     */
    protected int firstToggleDuration(Sound winSound) {
        if (winSound != null && animations().isMatchToggleDurToWinSound()) {
            return data.getWinPanel().getTickupDuration(winSound);
        }
        return animations().getFastLineToggleDuration();
    }

    protected int toggleDuration() {
        return SlotGame.state().isFreeSpins()
                ? animations().getLineToggleInFG()
                : animations().getLineToggleDuration();
    }

    /**
     * Slots that show the symbol of the pending feature (its trigger symbol, by payout id).
     */
    protected List<Slot> featureSlots() {
        List<Slot> slots = new ArrayList<Slot>();
        Integer symbol = null;
        if (SlotGame.state().getCurrentMode() instanceof SlotMode) {
            SlotMode mode = (SlotMode) SlotGame.state().getCurrentMode();
            symbol = mode.getFeature() != null ? mode.getFeature().getSymbol() : null;
        }
        int[][] symbols = SlotGame.engine().getDisplay().getSymbols();
        if (symbol != null && symbols != null) {
            for (int x = 0; x < symbols.length; x++) {
                for (int y = 0; y < symbols[x].length; y++) {
                    if (SlotUtils.getSymbolPayoutId(symbols[x][y]) == symbol) {
                        slots.add(new Slot(x, y));
                    }
                }
            }
        }
        return slots;
    }

    protected SlotGameConfiguration.Animations animations() {
        return SlotGame.config().getAnimationsConfig();
    }
}
