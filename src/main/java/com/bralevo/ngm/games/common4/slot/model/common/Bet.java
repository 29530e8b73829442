package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's bet: coin size, coins per line and lines. Every change notifies the listeners.
 */
public class Bet implements IBet, Cloneable, Observable {

    private int coinSize;
    private int coinsPerLine;
    private final IntegerProperty lines;
    private final float totalBetMultiplier;

    private final List<InvalidationListener<?>> listeners = new ArrayList<InvalidationListener<?>>();

    public Bet(int coinSize, int coinsPerLine, int lines, float totalBetMultiplier) {
        this.coinSize = coinSize;
        this.coinsPerLine = coinsPerLine;
        this.lines = new IntegerProperty(lines);
        this.totalBetMultiplier = totalBetMultiplier;
    }

    /**
     * @return coin size x coins per line
     */
    public long getBetPerLine() {
        return (long) coinSize * coinsPerLine;
    }

    /**
     * @return bet per line x math lines x the configured total bet multiplier, rounded
     */
    public long getTotalBet() {
        return Math.round((double) getBetPerLine() * getMathLines() * totalBetMultiplier);
    }

    /**
     * @return lines the math is paid on
     */
    public int getMathLines() {
        return getLines();
    }

    @Override
    public int getCoinSize() {
        return coinSize;
    }

    public void setCoinSize(int coinSize) {
        this.coinSize = coinSize;
        invalidate();
    }

    @Override
    public int getCoinsPerLine() {
        return coinsPerLine;
    }

    public void setCoinsPerLine(int coinsPerLine) {
        this.coinsPerLine = coinsPerLine;
        invalidate();
    }

    @Override
    public int getLines() {
        return lines.getValue();
    }

    public void setLines(int lines) {
        this.lines.setValue(lines);
        invalidate();
    }

    public IntegerProperty linesProperty() {
        return lines;
    }

    /**
     * Copies the other bet into this one, so references to this bet stay valid.
     */
    public void init(Bet other) {
        coinSize = other.coinSize;
        coinsPerLine = other.coinsPerLine;
        lines.setValue(other.getLines());
        invalidate();
    }

    @Override
    public Object clone() {
        return new Bet(coinSize, coinsPerLine, getLines(), totalBetMultiplier);
    }

    @Override
    public void addListener(InvalidationListener<?> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(InvalidationListener<?> listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void invalidate() {
        for (InvalidationListener listener : new ArrayList<InvalidationListener<?>>(listeners)) {
            listener.invalidated(this);
        }
    }
}
