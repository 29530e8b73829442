/*
 * Draws a vertical slot reel as a scrolling strip of symbol slices, and runs its spin, stop, quick
 * stop, roll and cancel as chained animations. spin builds the tilt-and-spin sequence kept in
 * spinAnimation. stop and stopWithTilt build the landing sequence, which lands on the target
 * index, applies the sequence, tilts back, resets the painter and returns to IDLE. Painter holds
 * the top index and fractional pixel offset that painting reads, and Incut substitutes symbols
 * from an incut range or from replaceSymbol. The state property is the shared flag: any value but
 * IDLE counts as spinning and blocks roll and replaceSymbol.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.ui.animation.ImpatientSequence;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationEvent;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.utils.binding.properties.ObjectProperty;
import com.bralevo.utils.collections.Loop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import playn.core.Image;

public class ReelWidget extends AbstractReel {

    /**
     * All three animation fields start as the same Noop, so stop and cancel can call stop() on
     * them before any spin has happened.
     */
    protected Animation spinAnimation = new Animation.Noop();
    protected Animation stopAnimation = spinAnimation;
    protected Animation rollAnimation = spinAnimation;

    protected ObjectProperty<State> state = new ObjectProperty<>(State.IDLE);
    protected Dir dir = Dir.DOWN();

    // Current tempo of spinning
    protected float speed = 1;

    // Count of showing symbols
    protected int visibles = 3;
    /**
     * Fractional symbol offset, kept in (-1, 1) by setShift and read by Painter.reset and
     * getTimeToStop.
     */
    protected float shift;

    // Visual component of reel
    protected Painter painter = new Painter();
    // Movement animator
    protected ReelAnimator animator = new ReelAnimator(this);

    // Hidden indexes from visibles
    protected List<Integer> hidden = new ArrayList<>();

    // Replaced symbols IDs for visible indexes
    private int[] replacedSymbols = new int[visibles];

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // The height is a count of symbols; without it the game's display height is used as the
        // visible count.
        Integer height = cfg.getInt("height");
        if(height == null) {
            height = SlotGame.config().getDisplayHeight();
        }
        setVisibleCount(height);
    }

    @Override
    public void spin(Dir direction, int reelIndex, int startDelay) {
        super.spin(direction, reelIndex, startDelay);

        // An idle roll still running would set IDLE mid-spin, so it ends here.
        rollAnimation.stop();
        setState(State.START_TILT);
        setDir(direction);

        setSpeed(getRotationConfig().getSpeed());

        Animation.Sequence seq = new ImpatientSequence();
        // Reels tilt in a staggered order because each waits reelIndex times the tilt delay; e.g.
        // reel 2 with a tilt delay of 50 waits 100 before rolling back.
        if(getRotationConfig().getStartTiltSize() > 0) {
            seq.add(new Animation.Delay(reelIndex * getRotationConfig().getStartTiltDelay()));
            seq.add(animator.rollback(getRotationConfig().getStartTiltSize(), getRotationConfig().getStartTiltDuration()));
        }
        if(startDelay > 0) {
            seq.add(new Animation.Delay(startDelay));
        }
        // START is fired only after the tilt and the start delay, at the moment the state becomes
        // SPIN; a stop that arrives earlier fires it itself.
        seq.add(blurAction(true));
        seq.add(stateAction(State.SPIN));
        seq.add(fireEventAction(AnimationEvent.Type.START.getInstance()));
        seq.add(animator.spin());
        spinAnimation = seq;
        spinAnimation.start();
    }

    @Override
    public void stop(int stopIndex, int stopDelay, boolean anticipation) {

        // timeToStop is subtracted from stopDelay so that the landing steps fit inside it; e.g.
        // stopDelay 1200 and timeToStop 500 wait 700 first, and a timeToStop larger than stopDelay
        // waits 0.
        float timeToStop = getTimeToStop(anticipation);

        Animation.Sequence seq = new Animation.Sequence();
        if(anticipation) {
            // Clamps anticipationTime minus timeToStop into [0, anticipationAccDuration]; e.g.
            // 2000, 600 and 500 give 500, and a timeToStop above anticipationTime gives 0.
            float speedUpDuration = Math.max(0, Math.min(getRotationConfig().getAnticipationTime() - timeToStop, getRotationConfig().getAnticipationAccDuration()));
            // Anticipation starts anticipationTime before stopDelay, and the grouped Delay makes
            // that phase last anticipationTime minus timeToStop even when the speed change ends
            // sooner.
            seq.addDelay(Math.max(0, stopDelay - getRotationConfig().getAnticipationTime()));
            seq.add(new Animation.Group(
                    animator.speedChange(
                            getSpeed() * getRotationConfig().getAnticipationStartSpeed(),
                            getSpeed() * getRotationConfig().getAnticipationEndSpeed(),
                            speedUpDuration
                    ),
                    new Animation.Delay(getRotationConfig().getAnticipationTime() - timeToStop)
            ));
        } else {
            seq.addDelay(Math.max(0, stopDelay - timeToStop));
        }
        seq.add(new Animation.Action() {
            @Override
            public void run() {
                // If stop arrives while the reel is still in START_TILT, this completes what
                // spin's sequence would have done, so listeners always get START before STOP.
                ReelWidget.this.spinAnimation.stop();
                if(ReelWidget.this.getState() == State.START_TILT) {
                    ReelWidget.this.setCanBlur(true);
                    ReelWidget.this.setState(State.SPIN);
                    ReelWidget.this.fireEvent(AnimationEvent.Type.START.getInstance());
                }
            }
        });
        seq.add(animator.spinToClearpos());
        seq.add(animator.spinToSymbol(stopIndex, getRotationConfig().getEndTiltSize(), getRotationConfig().getEndTiltSpeed()));
        // The order matters: the sequence is applied and blur turned off after landing, and
        // END_TILT plus the rollback event come before the rollback animation. IDLE is set before
        // STOP, so listeners of STOP already see the reel as not spinning.
        seq.add(applySequenceAction());
        seq.add(blurAction(false));
        seq.add(stateAction(State.END_TILT));
        seq.add(fireEventAction(ReelRollBackEvent.getInstance()));
        seq.add(animator.rollback(getRotationConfig().getEndTiltSize(), getRotationConfig().getEndTiltDuration()));
        seq.add(resetPainterAction(stopIndex));
        seq.add(stateAction(State.IDLE));
        seq.add(fireEventAction(AnimationEvent.Type.STOP.getInstance()));

        // The previous stop sequence is halted before it is replaced, so a second stop call does
        // not leave two landings running.
        stopAnimation.stop();
        stopAnimation = seq;
        stopAnimation.start();
    }

    public void roll(float offset, float speed, int duration) {
        // Rolls only while IDLE; the ROLL state makes isSpinning true for the roll's duration,
        // which blocks a second roll and replaceSymbol.
        if(!isSpinning()) {
            rollAnimation = new Animation.Sequence(stateAction(State.ROLL),
                    animator.roll(offset, speed, duration),
                    stateAction(State.IDLE)
            );
            rollAnimation.start();
        }
    }

    @Override
    public void cancel() {
        // Acts only when not IDLE, which includes ROLL. It stops all three animations, drops
        // replacements and resets the painter at the current index, then fires the same STOP event
        // a normal stop ends with.
        if(isSpinning()) {
            cancelAnimation();
            clearReplacements();
            setCanBlur(false);
            painter.reset();
            setState(State.IDLE);
            fireEvent(AnimationEvent.Type.STOP.getInstance());
        }
    }

    @Override
    public void quickStop(int stopIndex) {
        // With forced end tilt the reel still lands with a rollback; otherwise forceStop jumps
        // straight to the stop index.
        if(getRotationConfig().isForceEndTilt()) {
            stopWithTilt(stopIndex);
        } else {
            forceStop(stopIndex);
        }
    }

    protected void stopWithTilt(int stopIndex) {
        // Returns when already landing, so repeated quick stops do not restart the landing;
        // setting END_TILT at once below is what makes this check hold.
        if(!isSpinning() || getState() == State.END_TILT) {
            return;
        }
        if(getState() == State.START_TILT) {
            setCanBlur(true);
            fireEvent(AnimationEvent.Type.START.getInstance());
        }
        setState(State.END_TILT);

        // Also halts any pending stop sequence, so it cannot run alongside this one. Unlike stop,
        // this path fires no rollback event.
        cancelAnimation();

        Animation.Sequence seq = new Animation.Sequence();
        seq.add(animator.spinToClearpos());
        seq.add(animator.spinToSymbol(stopIndex, getRotationConfig().getEndTiltSize(), getRotationConfig().getEndTiltSpeed()));
        seq.add(applySequenceAction());
        seq.add(blurAction(false));
        seq.add(animator.rollback(getRotationConfig().getEndTiltSize(), getRotationConfig().getEndTiltDuration()));
        seq.add(resetPainterAction(stopIndex));
        seq.add(stateAction(State.IDLE));
        seq.add(fireEventAction(AnimationEvent.Type.STOP.getInstance()));

        stopAnimation = seq;
        stopAnimation.start();
    }

    protected void forceStop(int stopIndex) {
        applySequence();
        cancel(stopIndex);
    }

    protected void cancelAnimation() {
        rollAnimation.stop();
        spinAnimation.stop();
        stopAnimation.stop();
    }

    @Override
    public void replaceSymbol(int pos, int symbolId) {
        // Only while idle and for 0 <= pos < visible count; the current top index is stored as
        // replaceFrom, so Incut maps a strip index to slot index - replaceFrom.
        if(!isSpinning() && pos >= 0 && pos < getVisibleCount()) {
            painter.incut.replaceFrom = painter.getIndex();
            replacedSymbols[pos] = symbolId;
        }
    }

    public void clearReplacements() {
        Arrays.fill(replacedSymbols, -1);
        painter.incut.replaceFrom = -1;
    }

    @Override
    public void hideSymbol(int position) {
        // Positions are visible row numbers; duplicates are avoided, so the single remove in
        // showSymbol clears a position.
        if(!hidden.contains(position)) {
            hidden.add(position);
        }
    }

    @Override
    public void showSymbol(int position) {
        // The Integer cast selects remove(Object) instead of remove(int index).
        hidden.remove((Integer) position);
    }

    @Override
    public void showAllSymbols() {
        hidden.clear();
    }

    @Override
    public void setIndex(int idx) {
        painter.reset(idx);
    }

    public int getIndex() {
        return painter.getIndex();
    }

    @Override
    public boolean isSpinning() {
        return getState() != State.IDLE;
    }

    /**
     * @return Visible symbols count
     */
    public int getVisibleCount() {
        return visibles;
    }
    /**
     * The replacement array is reallocated and cleared even when the count is unchanged.
     */
    public void setVisibleCount(int visibleCount) {
        if(visibles != visibleCount) {
            visibles = visibleCount;
        }
        replacedSymbols = new int[visibleCount];
        clearReplacements();
    }

    /**
     * @return Additional fractional Y offset (to rolling down)
     */
    public float getShift() {
        // The sign follows the direction, so a reel spinning up sees the shift negated.
        return getDir().isDown() ? shift : -shift;
    }
    /**
     * @param shift Additional fractional Y offset (to rolling down)
     */
    public void setShift(float shift) {
        // Java's % keeps the sign, so 1.25 becomes 0.25 and -1.25 becomes -0.25.
        this.shift = (shift % 1);
    }

    /**
     * Compute time (ms) to stop spinning
     *
     * @return time to stop spinning
     */
    @Override
    public int getTimeToStop(boolean anticipation, boolean rollback) {
        ReelsRotationConfig cfg = getRotationConfig();
        // Per-symbol time divided by speed, times the visible rows plus two extra rows plus the
        // shift; e.g. duration 100, speed 2, 3 visible and shift 0 give 50 * 5 = 250. Anticipation
        // divides by its end speed, and a rollback adds (duration / endTiltSpeed) * endTiltSize,
        // e.g. 100 / 4 * 1 = 25, for 275 in total, truncated to int.
        float t = ( ReelAnimator.getDuration() / cfg.getSpeed() ) * ( getVisibleCount() + 2 + getShift() );
        if(anticipation) {
            t /= cfg.getAnticipationEndSpeed();
        }
        if(rollback && cfg.getEndTiltSize() > 0) {
            t += ( ReelAnimator.getDuration() / cfg.getEndTiltSpeed() ) * cfg.getEndTiltSize();
        }
        return (int) t;
    }

    /**
     * @return The width of the symbol without its insets
     */
    protected int getSymbolWidth() {
        // The slice of symbol id 0 sets the size used for every symbol.
        Slice slice = getSymbolSlice(0);
        Insets ins = slice.getInsets();
        return (int) (slice.width() - (ins != null ? ins.width() : 0));
    }

    /**
     * @return The height of the symbol without its insets
     */
    protected int getSymbolHeight() {
        Slice slice = getSymbolSlice(0);
        Insets ins = slice.getInsets();
        return (int) (slice.height() - (ins != null ? ins.height() : 0));
    }
    
    public ObjectProperty<State> getStateProperty() {
        return state;
    }
    public State getState() {
        return state.getValue();
    }
    protected void setState(State state) {
        this.state.setValue(state);
    }

    public float getSpeed() {
        return speed;
    }
    protected void setSpeed(float speed) {
        this.speed = speed;
    }

    public Dir getDir() {
        return dir;
    }
    protected void setDir(Dir dir) {
        if(dir.isVertical()) {
            this.dir = dir;
        } else
            throw new IllegalArgumentException("Illegal spinning direction [" + dir + "]");
    }

    protected Animation.Action stateAction(final State state) {
        return new Animation.Action() {
            @Override
            public void run() {
                ReelWidget.this.setState(state);
            }
        };
    }

    protected Animation.Action blurAction(final boolean blur) {
        return new Animation.Action() {
            @Override
            public void run() {
                ReelWidget.this.setCanBlur(blur);
            }
        };
    }

    protected Animation.Action fireEventAction(final Event event) {
        return new Animation.Action() {
            @Override
            public void run() {
                ReelWidget.this.fireEvent(event);
            }
        };
    }

    protected Animation.Action applySequenceAction() {
        return new Animation.Action() {
            @Override
            public void run() {
                ReelWidget.this.applySequence();
            }
        };
    }

    protected Animation.Action resetPainterAction(final int index) {
        return new Animation.Action() {
            @Override
            public void run() {
                ReelWidget.this.painter.reset(index);
            }
        };
    }

    @Override
    protected void paintSymbols(G2D g2d) {
        painter.paint(g2d);
    }

    @Override
    public Float getAspectRatio() {
        if(super.getAspectRatio() == null) {
            // Computed once, when none is set, as width over the height of all visible rows; e.g.
            // a 200x150 slice with 3 visible gives 200 / 450, about 0.444.
            setAspectRatio((float) getSymbolWidth() / ((float) getSymbolHeight() * getVisibleCount()));
        }
        return super.getAspectRatio();
    }

    protected float computePrefHeight(float width) {
        // A width of -1 means unconstrained and gives the natural height; otherwise the height
        // follows the aspect ratio.
        return width == -1 ? getSymbolHeight() * getVisibleCount() : width / getAspectRatio();
    }

    protected float computePrefWidth(float height) {
        return height == -1 ? getSymbolWidth() : getAspectRatio() * height;
    }


    public static enum State { IDLE, START_TILT, END_TILT, SPIN, ROLL }

    public class Painter {
        // Top symbol index
        protected int index;
        // Fractional Y symbol offset
        protected float offsetY;
        protected IndexComparator cmp;
        protected Incut incut = new Incut();
        protected List<Integer> indexes;
        protected List<Integer> symbolIds;

        {
            cmp = new IndexComparator();
            indexes = new ArrayList<>();
            symbolIds = new ArrayList<>();
        }

        public int size() {
            return sequence.size();
        }
        public float getOffsetY() {
            return offsetY;
        }
        public void setOffsetY(float oy) {
            if(offsetY == oy) {
                return;
            }
            int h = getSymbolHeight();
            // Folds whole symbols into the index so the offset stays within one symbol height;
            // e.g. with h 100, 250 moves the index back by 2 and leaves 50, and -230 truncates to
            // -2, so the index moves forward by 2 and -30 is left.
            if(Math.abs(oy) >= h) {
                int symbols = (int) (oy / h);
                setIndex(getIndex() - symbols);
                oy -= symbols * h;
            }
            offsetY = oy;
        }

        public int getIndex() {
            return index;
        }
        protected void setIndex(int index) {
            this.index = index;
            // Replacements are dropped once the top index has moved visible count + 1 or more rows
            // from where they were made.
            if(incut.replaceFrom >= 0 && Math.abs(index - incut.replaceFrom) >= getVisibleCount() + 1) {
                clearReplacements();
            }
        }

        public void reset(int toIndex) {
            setIndex(toIndex);
            reset();
        }

        public void reset() {
            // Resets the offset to the shift and clears the incut count and offset, so no incut
            // range applies any more.
            setOffsetY(shift * getSymbolHeight());
            painter.incut.count = 0;
            painter.incut.offset = 0;
        }

        public void roll(float offset) {
            // An up direction moves the offset the other way.
            setOffsetY(getOffsetY() + (getDir().isUp() ? -offset : offset));
        }

        public void roll(float offset, float speed) {
            roll(offset * speed);
        }

        public void paint(G2D g2d) {
            // The row height is scaled to the widget's height, and ratio converts offsetY from
            // slice pixels to widget pixels.
            float symbolHeight = height() / getVisibleCount();
            float ratio = symbolHeight / getSymbolHeight();
            float offset = getOffsetY() * ratio;

            // Rows run from -1 to visible count, one above the top and one below the bottom, so
            // partly scrolled symbols are drawn; a negative offset adds one more row at the
            // bottom.
            int from = getIndex() - 1;
            int len = getVisibleCount() + 2;
            int i = -1; // i - is a current Y visible position relative to the top

            int hiddenShift = 0;
            // A positive offset opens a gap at the top, so drawing starts one row higher. hiddenShift
            // keeps hidden positions matched to visible rows.
            if(offset > 0) {
                offset -= symbolHeight;
                from--; len++;
                hiddenShift--;
            } else if(offset < 0) {
                len++;
            }

            // In ordered mode the rows are collected, sorted by each symbol's order and painted in
            // that order, so later ones overlap earlier ones. symbolIds is indexed by row + 1, and
            // hidden rows keep a null entry so that offset stays aligned.
            if(SlotGame.config().isSymbolsOrdered()) {
                indexes.clear();
                symbolIds.clear();
                int seqIndex;
                for(seqIndex = from, i = -1; seqIndex < from + len; seqIndex++, i++) {
                    if(isHidden(i + hiddenShift)) {
                        symbolIds.add(null);
                    } else {
                        symbolIds.add(incut.apply(seqIndex));
                        indexes.add(i);
                    }
                }
                // The comparator reads symbolIds, so sorting must come after the list is filled.
                Collections.sort(indexes, cmp);
                int size = indexes.size();
                for(int idx = 0; idx < size; idx++) {
                    int pos = indexes.get(idx);
                    Slice slice = getSymbolSlice(symbolIds.get(pos + 1));
                    paintSymbol(g2d, slice, pos, width(), symbolHeight, offset, symbolHeight);
                }
            } else {
                int seqIndex;
                for(seqIndex = from, i = -1; seqIndex < from + len; seqIndex++, i++) {
                    if(isHidden(i + hiddenShift)) {
                        continue;
                    }
                    Slice slice = getSymbolSlice(incut.apply(seqIndex));
                    paintSymbol(g2d, slice, i, width(), symbolHeight, offset, symbolHeight);
                }
            }
        }

        protected boolean isHidden(int pos) {
            return !hidden.isEmpty() && hidden.contains(pos);
        }

        protected void paintSymbol(G2D g2d, Slice slice, int pos, float w, float h, float offset, float symbolHeight) {
            Image image = slice.getImage();
            if(!image.isReady()) {
                return;
            }

            // The slice insets are padding around the symbol art; rx and ry scale them to draw
            // pixels, and the destination is grown so the inner area fills the row.
            float tx = 0, ty = pos * symbolHeight + offset;
            float tw = w, th = h;

            Insets ins = slice.getInsets();
            if(!ins.isEmpty()) {
                float rx = w / (slice.width() - ins.width());
                float ry = h / (slice.height() - ins.height());
                ty -= ins.top() * ry;
                tx -= ins.left() * rx;
                tw += ins.width() * rx;
                th += ins.height() * ry;
            }
            // Skips symbols lying wholly above or below the widget.
            if(ty <= -th || ty > height()) {
                return;
            }
            // Clips at the top: e.g. th 120, a 120-pixel image and ty -30 give cut -30, so source
            // y is 30, the source height 90 and the drawn height 90.
            if(ty < 0) {
                float cut = image.height() * ty / th;
                float sw = image.width();
                float sh = image.height() + cut;
                float dh = th + ty;
                if(dh <= 0 || sh <= 0) {
                    return;
                }
                ty = 0;
                g2d.drawImage(image, tx, ty, tw, dh, 0, -cut, sw, sh);
            } else if(ty + th > height()) {
                float cut = ty + th - height();
                float sw = image.width();
                float sh = image.height() - image.height() * cut / th;
                float dh = th - cut;
                if(dh <= 0 || sh <= 0) {
                    return;
                }
                g2d.drawImage(image, tx, ty, tw, dh, 0, 0, sw, sh);
            } else if(h > 0) {
                g2d.drawImage(image, tx, ty, tw, th, 0, 0, image.width(), image.height());
            }
        }


        public class IndexComparator implements Comparator<Integer> {
            @Override
            public int compare(Integer first, Integer second) {
                // Rows compare by their symbols' order values, with equal orders giving 0.
                int order1 = symbols.get(symbolIds.get(first + 1)).getOrder();
                int order2 = symbols.get(symbolIds.get(second + 1)).getOrder();
                return order1 < order2 ? -1 : order1 == order2 ? 0 : 1;
            }
        }

        public class Incut {

            protected int count;
            protected int from;
            protected int offset;

            protected int replaceFrom = -1;

            public int apply(int indexLoc) {
                // Priority: an index inside the incut range [from, from + count) reads
                // newSequence, or sequence when there is none, shifted by offset. Otherwise a set
                // replacement slot is used, else the wrapped sequence; e.g. with replaceFrom 10
                // and replacedSymbols[1] = 7, index 11 shows 7.
                return count > 0 && indexLoc >= from && indexLoc < from + count
                        ? Loop.get(indexLoc + offset, newSequence != null ? newSequence : sequence)
                        : replaceFrom >= 0 && indexLoc >= replaceFrom && indexLoc < replaceFrom + getVisibleCount()
                            && replacedSymbols[indexLoc - replaceFrom] >= 0
                        ? replacedSymbols[indexLoc - replaceFrom]
                        : Loop.get(indexLoc, sequence);
            }
        }
    }
}
