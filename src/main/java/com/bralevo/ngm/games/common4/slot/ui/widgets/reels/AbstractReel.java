package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.parents.Region;

import java.util.List;
import java.util.Map;

/**
 * Base of the reel widgets: holds the symbol strip, the rotation config, the blur flag and the
 * foreground drawn over the symbols.
 */
public abstract class AbstractReel extends Region {

    protected List<Integer> sequence;
    /**
     * The next strip, staged until applySequence swaps it in. Null when nothing is staged.
     */
    protected List<Integer> newSequence;
    protected Map<Integer, Symbol> symbols;
    protected double spinStartTime;

    protected ReelsRotationConfig rotationConfig;
    protected boolean canBlur;
    protected Background foreground;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        symbols = SlotGame.config().getSymbols();
    }

    public void spin(Dir direction, int reelIndex, int startDelay) {
        spinStartTime = Project.now();
    }

    public abstract void stop(int stopIndex, int stopDelay, boolean anticipation);

    public abstract void cancel();

    /**
     * Stops at once, without any stop animation, and shows the strip at stopIndex.
     */
    public void cancel(int stopIndex) {
        cancel();
        setIndex(stopIndex);
    }

    public abstract void quickStop(int stopIndex);

    public abstract void replaceSymbol(int pos, int symbolId);

    public abstract void hideSymbol(int position);

    public abstract void showSymbol(int position);

    public abstract void showAllSymbols();

    public abstract void setIndex(int index);

    public abstract boolean isSpinning();

    protected abstract void paintSymbols(G2D g2d);

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        paintSymbols(g2d);
    }

    /**
     * Time (ms) from the start of the stop phase until the reel rests. This base reel has no stop
     * phase and rests at once.
     */
    public int getTimeToStop(boolean anticipation, boolean rollback) {
        return 0;
    }

    /**
     * The stop phase including the end-tilt overshoot.
     */
    public int getTimeToStop(boolean anticipation) {
        return getTimeToStop(anticipation, true);
    }

    public ReelsRotationConfig getRotationConfig() {
        if (rotationConfig == null) {
            ReelsRotationConfig dflt = SlotGame.config().getReelsRotationConfigurations().get("default");
            rotationConfig = dflt != null ? dflt : SlotGame.config().createReelsRotationConfigurations();
        }
        return rotationConfig;
    }

    public void setRotationConfig(ReelsRotationConfig rotationConfig) {
        this.rotationConfig = rotationConfig;
    }

    public boolean isCanBlur() {
        return canBlur;
    }

    public void setCanBlur(boolean canBlur) {
        this.canBlur = canBlur;
    }

    /**
     * Stages a strip. The first strip a reel gets is applied at once so it can show symbols.
     */
    public void setNewSequence(List<Integer> sequence) {
        newSequence = sequence;
        if (this.sequence == null) {
            applySequence();
        }
    }

    public void applySequence() {
        if (newSequence != null) {
            sequence = newSequence;
            newSequence = null;
        }
    }

    /**
     * The slice of a symbol: while the reel may blur, the blurred slice of the configured blurring
     * level (level 0 and missing levels use the plain slice).
     */
    public Slice getSymbolSlice(int symbolId) {
        Symbol symbol = symbols.get(symbolId);
        int level = getRotationConfig().getBlurringLevel();
        if (isCanBlur() && level > 0 && symbol.getSlices() != null && level < symbol.getSlices().size()) {
            return symbol.getSlices().get(level);
        }
        return symbol.getSlice();
    }

    public Background getForeground() {
        return foreground;
    }

    public void setForeground(Background foreground) {
        this.foreground = foreground;
    }
}
