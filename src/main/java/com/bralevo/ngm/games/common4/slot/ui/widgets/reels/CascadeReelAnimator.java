/*
 * Builds the cascade reel animations: dropping the current symbols out below the view, dropping
 * new symbols in from above, and closing gaps after symbols are blown up. Each move goes through
 * symbolMove, which turns on symbol blur, runs an accelerating move of the symbol's vertical
 * translation, then turns blur off. In fallNew and blowUp, each landing fires a SymbolBumpEvent,
 * then a ReelRollBackEvent that fires once per call, then the configured bump animation. fallNew
 * and blowUp change the displayed list as soon as they are called, while dropOut clears its list
 * only after its animation ends.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.ui.animation.MoveAccAnimation;
import com.bralevo.ngm.games.common4.slot.model.common.SymbolAnimations;
import com.bralevo.ngm.games.common4.slot.model.config.CascadeReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;
import java.util.Map;

public class CascadeReelAnimator extends CascadeReel.ReelAnimator {

    public static final String BUMP_ANIMATION = "bump";

    public CascadeReelAnimator(CascadeReel reel) {
        super(reel);
    }

    protected float getSymbolHeight() {
        // Splits the reel height evenly across the visible rows, e.g. height 500 with 5 visible
        // gives 100; it is recomputed on every call.
        return reel.height() / reel.getVisibleCount();
    }

    public Animation getAnimation(CascadeReel.CascadeSymbol symbol, String id) {
        // A leading slash marks a project path and is stripped; any other id is looked up under
        // "#ui/".
        if (id != null && !id.isEmpty()) {
            JMObject<JMNode> jmm = JMM.toObject(Project.jmm((id.startsWith("/") ?
                    id.substring(1) : "#ui/" + id)));
            if (!JMHelper.isNull(jmm) && JMHelper.isObject(jmm)) {
                Animations animations = Animations.createAndSetup(jmm);
                return animations.createAnimation(symbol);
            }
        }
        // Null, empty or unresolvable ids give a no-op animation, so callers can always put the
        // result into a sequence.
        return new Animation.Noop();
    }

    public Animation symbolBump(CascadeReel.CascadeSymbol symbol) {
        String bump = null;
        Map<Integer, SymbolAnimations> animations = SlotGame.config().getSymbolAnimations();
        // The symbol's own bump id wins over the default entry.
        if (animations.containsKey(symbol.getSymbolId())) {
            bump = animations.get(symbol.getSymbolId()).getId(BUMP_ANIMATION);
        }
        // fall back to the default entry keyed by -1
        if (bump == null) {
            if (animations.containsKey(-1)) {
                bump = animations.get(-1).getId(BUMP_ANIMATION);
            }
        }
        // If neither entry has a bump id, bump stays null and getAnimation returns Noop.
        return getAnimation(symbol, bump);
    }

    public Animation symbolMove(final CascadeReel.CascadeSymbol symbol, float from, float to) {

        final CascadeReelsRotationConfig cfg = reel.getRotationConfig();

        // Speed is the config speed in symbol heights scaled by 1/1000, and acceleration is scaled
        // by 1/1,000,000, e.g. height 100 with speed 20 gives 2.
        return new Animation.Sequence(
                new Animation.Action() {
                    @Override
                    public void run() {
                        symbol.setCanBlur(true);
                    }
                },
                new MoveAccAnimation(new RollTarget(symbol)).from(from).to(to)
                        .speed(getSymbolHeight() * cfg.getSpeed() / 1000.0F)
                        .acc(getSymbolHeight() * cfg.getAcceleration() / 1E06F),
                new Animation.Action() {
                    @Override
                    public void run() {
                        symbol.setCanBlur(false);
                    }
                });
    }

    @Override
    public Animation dropOut(final List<CascadeReel.CascadeSymbol> symbols) {

        Animation.Group group = new Animation.Group();

        int delay = 0;
        for (int i = 0; i < symbols.size(); i++) {
            // The target is i+1 symbol heights minus the top of the symbol's potential bounds, so
            // with height 100 and minY 0 the symbol at i=2 moves down 300.
            CascadeReel.CascadeSymbol symbol = symbols.get(i);

            // move every symbol down to cover rotation to off the view
            float destination = getSymbolHeight() * (i + 1) - symbol.getGraphicBounds(Widget.GBType.POTENTIAL).minY();

            // start moving delayed every 'offset' the symbol
            group.add(new Animation.Sequence(
                    new Animation.Delay(delay),
                    symbolMove(symbol, 0, destination)));

            // Delays add up, so with a start delay of 50 the symbols start at 0, 50, 100 and so
            // on.
            delay += reel.getRotationConfig().getNextSymbolStartDelay();
        }

        // drop complete rotated out symbols to clear
        return new Animation.Sequence(
                group,
                new Animation.Action() {
                    @Override
                    public void run() {
                        // This empties the caller's list only after every move in the group has
                        // finished.
                        symbols.clear();
                    }
                });
    }

    @Override
    public Animation fallNew(final List<CascadeReel.CascadeSymbol> displayed, final List<CascadeReel.CascadeSymbol> newSymbols) {

        Animation.Group group = new Animation.Group();

        // This is read before the new symbols are appended, so the start offset and the indexes
        // use the count from before the fall.
        final int displayedSize = displayed.size();

        int delay = 0;
        // One instance is shared by every new symbol's sequence, so the rollback event fires only
        // on the first landing.
        final Runnable rollback = new RunOnce() {
            @Override
            public void execute() {
                fireEvent(ReelRollBackEvent.getInstance());
            }
        };
        // Every new symbol starts the same distance up: the empty rows times the symbol height,
        // e.g. 5 visible and 3 displayed gives -2 heights.
        float from = -getSymbolHeight() * (reel.getVisibleCount() - displayedSize);
        for (int i = 0; i < newSymbols.size(); i++) {
            final CascadeReel.CascadeSymbol symbol = newSymbols.get(i);

            symbol.transform().setTy(from);
            symbol.setVisible(false);

            // The symbol is appended while the animation is still being built, so displayed
            // already holds the new layout when fallNew returns.
            displayed.add(symbol);

            // This is the symbol's slot in the grown list, mapped through reel.adaptPosition for
            // its bump event.
            final int index = displayedSize + i;

            Animation sequence = new Animation.Sequence(
                    new Animation.Delay(delay),
                    new Animation.Action() {
                        @Override
                        public void run() {
                            symbol.setVisible(true);
                        }
                    },
                    symbolMove(symbol, from, 0),
                    new Animation.Action() {
                        @Override
                        public void run() {
                            fireEvent(new CascadeReel.SymbolBumpEvent(reel.adaptPosition(index)));
                        }
                    },
                    new Animation.Action(rollback),
                    symbolBump(symbol)
            );
            group.add(sequence);

            delay += reel.getRotationConfig().getNextSymbolStartDelay();
        }

        return group;
    }

    @Override
    public Animation blowUp(List<CascadeReel.CascadeSymbol> displayed, List<Integer> indexes) {

        Animation.Group group = new Animation.Group();

        // A null list of indexes returns an empty group and leaves displayed unchanged.
        if (indexes == null) return group;

        int blowCount = 0;
        final Runnable rollback = new RunOnce() {
            @Override
            public void execute() {
                fireEvent(ReelRollBackEvent.getInstance());
            }
        };
        // indexes refer to positions from before any removal, and blowCount + i maps the current
        // slot back to them. For example, with [A,B,C,D] and indexes [1], B is removed, then C
        // checks 2 at i=1 and D checks 3 at i=2.
        for (int i = 0; i < displayed.size(); i++) {
            final CascadeReel.CascadeSymbol symbol = displayed.get(i);
            if (indexes.contains(blowCount + i)) {
                displayed.remove(i);
                // Stepping back makes the next pass look at the element that shifted into slot i.
                i--;
                blowCount++;
            } else if (blowCount > 0) {
                // The survivor's position after the removals, used for its bump event.
                final int index = i;

                float offset = -getSymbolHeight() * blowCount;
                symbol.transform().setTy(offset);

                Animation sequence = new Animation.Sequence(
                        symbolMove(symbol, offset, 0),
                        new Animation.Action() {
                            @Override
                            public void run() {
                                fireEvent(new CascadeReel.SymbolBumpEvent(reel.adaptPosition(index)));
                            }
                        },
                        new Animation.Action(rollback),
                        symbolBump(symbol)
                );
                group.add(sequence);
            }
        }

        return group;
    }

    /**
     * Calls execute only on the first run; done is set after execute returns, so an execute that
     * throws can run again.
     */
    public static abstract class RunOnce implements Runnable {

        protected boolean done;

        @Override
        public final void run() {
            if (!done) {
                execute();
                done = true;
            }
        }

        public abstract void execute();
    }

    /**
     * Writes the animated value directly to the symbol's vertical translation, as an absolute
     * position rather than a delta.
     */
    public static class RollTarget extends Animation.Value {

        private CascadeReel.CascadeSymbol symbol;

        public RollTarget(CascadeReel.CascadeSymbol symbol) {
            this.symbol = symbol;
        }

        @Override
        public void set(float value) {
            symbol.transform().setTy(value);
        }
    }

}
