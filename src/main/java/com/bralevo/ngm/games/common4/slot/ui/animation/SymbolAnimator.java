package com.bralevo.ngm.games.common4.slot.ui.animation;

import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.common.SymbolAnimations;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.animation.widget.SymbolAnimation;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.AbstractReel;
import com.bralevo.ngm.games.common4.slot.utils.SlotUtils;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the configured symbol animations (config "symbol_animations", key -1 is the default set)
 * on overlay widgets placed over the reels in the view's sprite place: the REEL_STOP animation when
 * a reel stops and the WIN animation for winning symbols.
 */
public class SymbolAnimator {

    protected IBaseMainView view;
    protected List<AbstractReel> reels;
    protected SlotGameConfiguration config;

    /**
     * One overlay per slot, created on first use. It shows the symbol while it is animated.
     */
    protected Map<Slot, SymbolAnimation> overlays = new HashMap<Slot, SymbolAnimation>();
    protected List<Animation> running = new ArrayList<Animation>();

    public SymbolAnimator(IBaseMainView view) {
        this.view = view;
        this.reels = view.reels();
        this.config = SlotGame.config();
    }

    /**
     * Starts the animation and returns it. It is called from inside other animations' actions,
     * so it only starts it; the clock applies its first frame on the next frame.
     */
    public static Animation startImmediately(Animation animation) {
        animation.start();
        return animation;
    }

    public void animateSymbolsOnReelStop(int reelIndex) {
        for (int pos = 0; pos < visibleCount(reelIndex); pos++) {
            Slot slot = toSlot(reelIndex, pos);
            int uiId = symbolAt(slot);
            SymbolAnimations.Entry e = entry(uiId, SymbolAnimations.Type.REEL_STOP);
            if (e != null && e.getId() != null) {
                animateSymbolStop(uiId, SlotUtils.getSymbolPayoutId(uiId), slot, e);
            }
        }
    }

    protected void animateSymbolStop(int uiId, int payoutId, Slot slot, SymbolAnimations.Entry e) {
        play(slot, uiId, e.getId(), false);
    }

    /**
     * Shows the winning symbols on their overlays and plays their WIN animations; they stay shown
     * until stopAnimations.
     */
    public void animateWinSymbols(Iterable<Slot> slots) {
        for (Slot slot : slots) {
            int uiId = symbolAt(slot);
            SymbolAnimations.Entry e = entry(uiId, SymbolAnimations.Type.WIN);
            play(slot, uiId, e != null ? e.getId() : null, true);
        }
    }

    public void stopAnimations() {
        List<Animation> list = new ArrayList<Animation>(running);
        running.clear();
        for (Animation a : list) {
            a.stop();
        }
        for (SymbolAnimation overlay : overlays.values()) {
            overlay.setVisible(false);
        }
    }

    /**
     * The symbol's own entry of that type, else the default (-1) one; null when neither exists.
     */
    protected SymbolAnimations.Entry entry(int uiId, SymbolAnimations.Type type) {
        Map<Integer, SymbolAnimations> all = config.getSymbolAnimations();
        SymbolAnimations.Entry e = null;
        if (all.containsKey(uiId)) {
            e = all.get(uiId).get(type);
        }
        if (e == null && all.containsKey(-1)) {
            e = all.get(-1).get(type);
        }
        return e;
    }

    protected void play(Slot slot, int uiId, String animationId, boolean keep) {
        final SymbolAnimation overlay = overlay(slot);
        if (overlay == null) {
            return;
        }
        overlay.setSymbolId(uiId);
        overlay.setVisible(true);
        Animations template = animationId != null ? Resources.getAnimation(animationId) : null;
        if (template != null) {
            final Animation animation = template.createAnimation(overlay);
            if (!keep) {
                animation.setAnimationHandler(new AnimationHandler() {
                    @Override
                    public void onEnd() {
                        running.remove(animation);
                        overlay.setVisible(false);
                    }
                });
            }
            running.add(animation);
            animation.start();
        } else if (!keep) {
            overlay.setVisible(false);
        }
    }

    protected SymbolAnimation overlay(Slot slot) {
        SymbolAnimation overlay = overlays.get(slot);
        Panel place = view.spritePlace();
        if (overlay == null && place != null) {
            AbstractReel reel = reels.get(reelIndex(slot));
            float rowHeight = reel.height() / Math.max(1, visibleCount(reelIndex(slot)));
            overlay = new SymbolAnimation();
            overlay.setId("symbol." + slot.getX() + "." + slot.getY());
            overlay.setVisible(false);
            overlay.transform().setTranslation(reel.x(), reel.y() + rowHeight * position(slot));
            place.addChildren(overlay);
            overlays.put(slot, overlay);
        }
        return overlay;
    }

    /**
     * The visible UI symbol id at the slot, from the display.
     */
    protected int symbolAt(Slot slot) {
        return SlotGame.engine().getDisplay().getSymbols()[slot.getX()][slot.getY()];
    }

    /**
     * Visible rows of the reel widget, as in the display.
     */
    protected int visibleCount(int reelIndex) {
        return SlotGame.engine().getDisplay().getSymbols()[reelIndex].length;
    }

    protected Slot toSlot(int reelIndex, int position) {
        return new Slot(reelIndex, position);
    }

    protected int reelIndex(Slot slot) {
        return slot.getX();
    }

    protected int position(Slot slot) {
        return slot.getY();
    }
}
