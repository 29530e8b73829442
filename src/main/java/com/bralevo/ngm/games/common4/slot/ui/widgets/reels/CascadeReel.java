package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.model.config.CascadeReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationEvent;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.collections.Loop;

import java.util.ArrayList;
import java.util.List;

/**
 * Reel of single symbol widgets. A spin drops the shown symbols out of the view; the stop lets the
 * symbols of the stop index fall in. The displayed list is kept bottom-first.
 */
public class CascadeReel extends AbstractReel {

    protected int visibleCount;
    protected int index;
    protected boolean spinning;
    /**
     * Set when the drop-out has finished and when the stop delay has passed; the new symbols fall
     * in once both are set.
     */
    protected boolean droppedOut;
    protected boolean stopDue;
    protected int stopIndex;

    protected List<CascadeSymbol> displayed = new ArrayList<CascadeSymbol>();
    protected ReelAnimator animator;
    protected Animation spinAnimation = new Animation.Noop();
    protected Animation stopAnimation = spinAnimation;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // Like ReelWidget, "height" is the number of visible symbols.
        Integer height = cfg.getInt("height");
        visibleCount = height != null ? height : SlotGame.config().getDisplayHeight();
        if (animator == null) {
            animator = new CascadeReelAnimator(this);
        }
    }

    @Override
    public void spin(Dir direction, int reelIndex, int startDelay) {
        super.spin(direction, reelIndex, startDelay);
        stopAnimation.stop();
        spinAnimation.stop();
        spinning = true;
        droppedOut = false;
        stopDue = false;
        final List<CascadeSymbol> old = new ArrayList<CascadeSymbol>(displayed);
        spinAnimation = new Animation.Sequence(
                new Animation.Delay(startDelay),
                new Animation.Action() {
                    @Override
                    public void run() {
                        CascadeReel.this.fireEvent(AnimationEvent.Type.START.getInstance());
                    }
                },
                animator.dropOut(displayed),
                new Animation.Action() {
                    @Override
                    public void run() {
                        removeSymbols(old);
                        droppedOut = true;
                        fallIn();
                    }
                });
        spinAnimation.start();
    }

    @Override
    public void stop(final int stopIndex, int stopDelay, boolean anticipation) {
        this.stopIndex = stopIndex;
        stopAnimation.stop();
        stopAnimation = new Animation.Sequence(
                new Animation.Delay(stopDelay),
                new Animation.Action() {
                    @Override
                    public void run() {
                        stopDue = true;
                        fallIn();
                    }
                });
        stopAnimation.start();
    }

    /**
     * Lets the symbols of the stop index fall in, once the old ones are out and the stop is due.
     */
    protected void fallIn() {
        if (!spinning || !droppedOut || !stopDue) {
            return;
        }
        // Cleared so a second call cannot start another fall.
        stopDue = false;
        applySequence();
        index = stopIndex;
        List<CascadeSymbol> fresh = createSymbols();
        stopAnimation = new Animation.Sequence(
                animator.fallNew(displayed, fresh),
                new Animation.Action() {
                    @Override
                    public void run() {
                        spinning = false;
                        CascadeReel.this.fireEvent(AnimationEvent.Type.STOP.getInstance());
                    }
                });
        stopAnimation.start();
    }

    @Override
    public void cancel() {
        if (spinning) {
            spinAnimation.stop();
            stopAnimation.stop();
            spinning = false;
            setIndex(index);
            fireEvent(AnimationEvent.Type.STOP.getInstance());
        }
    }

    @Override
    public void quickStop(int stopIndex) {
        if (spinning) {
            // The strip is shown before STOP, so STOP listeners see the final symbols.
            spinAnimation.stop();
            stopAnimation.stop();
            spinning = false;
            applySequence();
            setIndex(stopIndex);
            fireEvent(AnimationEvent.Type.STOP.getInstance());
        }
    }

    /**
     * Shows the symbols of the strip at idx at rest, replacing every shown symbol.
     */
    @Override
    public void setIndex(int idx) {
        index = idx;
        removeSymbols(new ArrayList<CascadeSymbol>(displayed));
        displayed.clear();
        displayed.addAll(createSymbols());
    }

    public int getIndex() {
        return index;
    }

    /**
     * Creates one symbol per visible row for the current index, bottom-first, placed at its row.
     */
    protected List<CascadeSymbol> createSymbols() {
        List<CascadeSymbol> list = new ArrayList<CascadeSymbol>(visibleCount);
        float sh = height() / visibleCount;
        for (int i = 0; i < visibleCount; i++) {
            int row = adaptPosition(i);
            CascadeSymbol symbol = new CascadeSymbol(Loop.get(index + row, sequence));
            symbol.setBounds(0, row * sh, width(), sh);
            list.add(symbol);
            addChildren(symbol);
        }
        return list;
    }

    protected void removeSymbols(List<CascadeSymbol> list) {
        for (CascadeSymbol symbol : list) {
            removeChildren(symbol);
        }
    }

    /**
     * Maps a displayed-list index (bottom-first) to a row (top-down) and back.
     */
    public int adaptPosition(int position) {
        return visibleCount - 1 - position;
    }

    public List<CascadeSymbol> getDisplayedSymbols() {
        return displayed;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    @Override
    public CascadeReelsRotationConfig getRotationConfig() {
        return (CascadeReelsRotationConfig) super.getRotationConfig();
    }

    @Override
    public void replaceSymbol(int pos, int symbolId) {
        if (!spinning && pos >= 0 && pos < displayed.size()) {
            displayed.get(adaptPosition(pos)).symbolId = symbolId;
        }
    }

    @Override
    public void hideSymbol(int position) {
        if (position >= 0 && position < displayed.size()) {
            displayed.get(adaptPosition(position)).setVisible(false);
        }
    }

    @Override
    public void showSymbol(int position) {
        if (position >= 0 && position < displayed.size()) {
            displayed.get(adaptPosition(position)).setVisible(true);
        }
    }

    @Override
    public void showAllSymbols() {
        for (CascadeSymbol symbol : displayed) {
            symbol.setVisible(true);
        }
    }

    @Override
    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void paintSymbols(G2D g2d) {
        for (CascadeSymbol symbol : displayed) {
            if (symbol.isVisible()) {
                setCanBlur(symbol.canBlur);
                g2d.drawImage(getSymbolSlice(symbol.symbolId).getImage(), symbol.x(),
                        symbol.y() + symbol.transform().ty(), symbol.width(), symbol.height());
            }
        }
        setCanBlur(false);
    }

    /**
     * One shown symbol. Its y translation is the offset from its row while it moves.
     */
    public static class CascadeSymbol extends Widget {

        protected int symbolId;
        protected boolean canBlur;

        public CascadeSymbol(int symbolId) {
            this.symbolId = symbolId;
        }

        public int getSymbolId() {
            return symbolId;
        }

        public void setCanBlur(boolean canBlur) {
            this.canBlur = canBlur;
        }
    }

    /**
     * Fired on the reel when a symbol lands; the position is the symbol's row.
     */
    public static class SymbolBumpEvent extends Event {

        private final int position;

        public SymbolBumpEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Builds the drop-out, fall-in and blow-up animations of one cascade reel.
     */
    public static abstract class ReelAnimator {

        protected CascadeReel reel;

        public ReelAnimator(CascadeReel reel) {
            this.reel = reel;
        }

        protected void fireEvent(Event event) {
            reel.fireEvent(event);
        }

        public abstract Animation dropOut(List<CascadeSymbol> symbols);

        public abstract Animation fallNew(List<CascadeSymbol> displayed, List<CascadeSymbol> newSymbols);

        public abstract Animation blowUp(List<CascadeSymbol> displayed, List<Integer> indexes);
    }
}
