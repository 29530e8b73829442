/*
 * Maps the slot main layout onto the IBaseMainView accessors: each accessor hands a fixed widget
 * id to find, childrenOf or single, which call the panel's lookup, and returns the result typed as
 * the interface asks. The class keeps no fields, so every call runs the lookup again and reflects
 * the layout as it is at that moment. find only casts, childrenOf filters one container's children
 * by class, and single wraps one widget in a list.
 */
package com.bralevo.ngm.games.common4.slot.ui.view;

import com.bralevo.ngm.games.common4.core.ui.CustomMessageBox;
import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.core.ui.widgets.ReversePanel;
import com.bralevo.ngm.games.common4.core.ui.widgets.SliderBar;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplayPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BetControls;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BottomPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.FSBControls;
import com.bralevo.ngm.games.common4.slot.ui.widgets.MessagePanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.MoreFreeSpinsIntro;
import com.bralevo.ngm.games.common4.slot.ui.widgets.OutroMessage;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.games.common4.slot.ui.widgets.SplashScreen;
import com.bralevo.ngm.games.common4.slot.ui.widgets.TurboPopup;
import com.bralevo.ngm.games.common4.slot.ui.widgets.WinPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.AbstractReel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.sidebuttons.AbstractSideButton;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.ngm.uicore.widget.parents.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The project's main view, the root of the main layout (slot/layouts/main.json). Every accessor
 * looks its widget up by id; a missing id gives null, and an empty list for the children lists.
 */
public class BaseMainView extends Panel implements IBaseMainView {

    @Override
    public Panel root() {
        // The panel built from the layout is the view itself, so root gives this object.
        return this;
    }

    @SuppressWarnings("unchecked")
    protected <W> W find(String id) {
        // The cast is unchecked because of erasure: a widget of the wrong type is not caught here
        // but throws ClassCastException in the calling accessor, for example in buttons() when
        // 'buttons' is not a RoundButtons.
        return (W) lookup(id);
    }

    /**
     * The children of the container with the given id that are of the given type, in layout
     * order.
     */
    protected <W> List<W> childrenOf(String id, Class<W> type) {
        Widget container = find(id);
        // lookup gives null for a missing id and null fails instanceof, so a missing container and
        // a widget without children both give the shared immutable empty list, which callers must
        // not add to.
        if (!(container instanceof ParentWidget)) {
            return Collections.emptyList();
        }
        // A new list on each call, so callers may keep or change it without affecting the layout's
        // children.
        List<W> result = new ArrayList<W>();
        for (Widget w : ((ParentWidget) container).children()) {
            // Children of other types are skipped rather than failing: a 'reels' container with
            // five reels and one decoration widget gives the five reels, in layout order.
            if (type.isInstance(w)) {
                result.add(type.cast(w));
            }
        }
        return result;
    }

    protected List<Widget> single(String id) {
        Widget w = find(id);
        // Unlike childrenOf, a missing id gives null rather than an empty list; a found widget
        // gives an immutable one-element list.
        return w == null ? null : Collections.singletonList(w);
    }

    @Override
    public List<AbstractReel> reels() {
        // Reads the children of the same 'reels' container that reelsPanel returns whole.
        return childrenOf("reels", AbstractReel.class);
    }

    @Override
    public Widget reelsPanel() {
        return find("reels");
    }

    @Override
    public Region reelsOverlay() {
        // Dotted ids such as 'reels.overlay' are passed to lookup as they are, one string per
        // widget.
        return find("reels.overlay");
    }

    @Override
    public Widget payLinesPlane() {
        return find("paylines");
    }

    @Override
    public Panel spritePlace() {
        return find("sprites");
    }

    @Override
    public List<AbstractSideButton> sideButtons() {
        return childrenOf("side.buttons", AbstractSideButton.class);
    }

    @Override
    public List<SliderBar> linesSelectors() {
        return childrenOf("lines.selectors", SliderBar.class);
    }

    @Override
    public List<Labeled> linesAmounts() {
        return childrenOf("lines.amounts", Labeled.class);
    }

    @Override
    public Widget bottomContainer() {
        return find("bottom");
    }

    @Override
    public ReversePanel buttonsContainer() {
        return find("buttons.container");
    }

    @Override
    public Widget interactionsPanel() {
        return find("interactions");
    }

    @Override
    public RoundButtons buttons() {
        return find("buttons");
    }

    @Override
    public AutoplayPanel autoplay() {
        return find("autoplay");
    }

    @Override
    public Widget autoplayToggle() {
        return find("autoplay.toggle");
    }

    @Override
    public BetControls betControls() {
        return find("bet.controls");
    }

    @Override
    public Widget betMaxButton() {
        return find("bet.max");
    }

    @Override
    public BottomPanel bottomPanel() {
        return find("bottom.panel");
    }

    @Override
    public FSBControls fsbControls() {
        return find("fsb.controls");
    }

    @Override
    public Widget paytableButton() {
        return find("paytable");
    }

    @Override
    public MessagePanel messages() {
        return find("messages");
    }

    @Override
    public WinPanel winPanel() {
        return find("win.panel");
    }

    @Override
    public ConfirmPopup confirmPopup() {
        return find("confirm.popup");
    }

    @Override
    public TurboPopup turboPopup() {
        return find("turbo.popup");
    }

    @Override
    public SplashScreen splashScreen() {
        return find("splash");
    }

    @Override
    public FSBInfoPopup fsbInfoPopup() {
        return find("fsb.info.popup");
    }

    @Override
    public List<Widget> regularGameElements() {
        // The 'regular' widget itself is the only element; its children are not listed.
        return single("regular");
    }

    @Override
    public List<Widget> freeSpinsElements() {
        return single("fs");
    }

    @Override
    public Labeled freeSpinsCurrentWin() {
        // The three free-spins labels have separate ids, so each may be null independently of the
        // others.
        return find("fs.win");
    }

    @Override
    public Labeled freeSpinsLeft() {
        return find("fs.left");
    }

    @Override
    public Labeled freeSpinsMultiplier() {
        return find("fs.multiplier");
    }

    @Override
    public CustomMessageBox freeSpinsIntro() {
        return find("fs.intro");
    }

    @Override
    public MoreFreeSpinsIntro moreFreeSpinsIntro() {
        return find("fs.more");
    }

    @Override
    public OutroMessage freeSpinsOutro() {
        return find("fs.outro");
    }
}
