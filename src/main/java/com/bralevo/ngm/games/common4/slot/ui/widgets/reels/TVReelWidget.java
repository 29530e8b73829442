/*
 * A reel that shows one symbol image: while spinning, a repeating timer steps the index and swaps
 * the image, and stopping jumps to the target index. The start timer waits the start delay, fires
 * START, then begins stepping; the stop timer waits out the remaining minimum spin time plus the
 * stop delay. cancel clears the spinning flag, cancels all three timers and fires STOP. Hiding
 * ignores the position and hides the whole image.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.ngm.uicore.animation.events.AnimationEvent;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.collections.Loop;
import com.bralevo.utils.timer.Timer;

import playn.core.Image;

public class TVReelWidget extends AbstractReel {

    private static final float ROLL_DURATION = 1000f;

    protected Image image;

    protected boolean hidden;
    protected boolean spinning;

    protected int index;
    protected int minSpinDuration;

    protected Timer.Handle startTimerHandle;
    protected Timer.Handle spinningTimerHandle;
    protected Timer.Handle stopTimerHandle;

    @Override
    public void spin(Dir direction, int reelIndex, int startDelay) {
        super.spin(direction, reelIndex, startDelay);

        spinning = true;
        if(getForeground() != null) {
            getForeground().setOpacity(1f);
        }

        // Read again by stop to enforce a minimum spin time.
        minSpinDuration = getRotationConfig().getFirstReelDuration();

        startTimerHandle = Project.runAfter(startDelay, new Runnable() {
            @Override
            public void run() {
                if(!spinning) {
                    return;
                }
                fireEvent(AnimationEvent.Type.START.getInstance());
                // Checked again because a START listener may cancel the reel.
                if(!spinning) {
                    return;
                }
                // Steps once every ROLL_DURATION / speed; e.g. speed 4 gives 250.
                spinningTimerHandle = Project.runEvery((int) (ROLL_DURATION / getRotationConfig().getSpeed()), new Runnable() {
                    @Override
                    public void run() {
                        setIndex(++index);
                    }
                });
            }
        });

    }

    @Override
    public void stop(final int reelStopIndex, int stopDelay, boolean anticipation) {
        // Remaining minimum spin time clamped at 0, plus the delay; e.g. a minimum of 2000, 1500
        // already spun and a delay of 300 give 800.
        int timeToStop = minSpinDuration - (int) (Project.now() - spinStartTime);
        if(timeToStop < 0) {
            timeToStop = 0;
        }
        timeToStop += stopDelay;

        stopTimerHandle = Project.runAfter(timeToStop, new Runnable() {
            @Override
            public void run() {
                if(!spinning) {
                    return;
                }
                fireEvent(ReelRollBackEvent.getInstance());
                // cancel stops the timers and fires STOP, after which setIndex shows the final
                // symbol; the rollback event comes first.
                cancel();
                setIndex(reelStopIndex);
            }
        });
    }

    @Override
    public void cancel() {
        if(spinning) {
            spinning = false;
            // A start still waiting for its delay is dropped, so a later spin starts one timer.
            if(startTimerHandle != null) {
                startTimerHandle.cancel();
            }
            if(spinningTimerHandle != null) {
                spinningTimerHandle.cancel();
            }
            if(stopTimerHandle != null) {
                stopTimerHandle.cancel();
            }
            if(getForeground() != null) {
                getForeground().setOpacity(0f);
            }
            fireEvent(AnimationEvent.Type.STOP.getInstance());
        }
    }

    @Override
    public void quickStop(int stopIndex) {
        applySequence();
        cancel(stopIndex);
    }

    @Override
    public void hideSymbol(int position) {
        hidden = true;
    }

    @Override
    public void showSymbol(int position) {
        hidden = false;
    }

    @Override
    public void replaceSymbol(int pos, int symbolId) {
        // Ignores pos and swaps the shown image until the next setIndex.
        image = getSymbolSlice(symbolId).getImage();
    }

    @Override
    public void showAllSymbols() {
        hidden = false;
    }

    @Override
    public boolean isSpinning() {
        return spinning;
    }

    @Override
    public boolean isCanBlur() {
        return isSpinning();
    }

    @Override
    public void setIndex(int reelStopIndex) {
        index = reelStopIndex;
        // Loop.get wraps the index into the sequence.
        image = getSymbolSlice(Loop.get(index, sequence)).getImage();
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void paintSymbols(G2D g2d) {
        if(!hidden) {
            g2d.drawImage(image, 0, 0, width(), height());
        }
    }
}
