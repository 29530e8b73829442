/*
 * Declares the widgets of the slot main layout that other code reads from the view, grouped into
 * reels and lines, controls, popups and free spins. BaseMainView implements every method by
 * looking a fixed id up in the layout, so a method here returns whatever the layout holds at that
 * moment. List methods give the matching widgets in layout order, and the rest give one widget of
 * the declared type.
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
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.ngm.uicore.widget.parents.Region;

import java.util.List;

/**
 * The slot main view: the widgets the main scene, the UI, its controllers and animators work on.
 * Optional widgets are null (lists are empty) when the layout has none.
 */
public interface IBaseMainView extends View {

    // reels and lines

    /**
     * Reel widgets in display order, reel i showing column i.
     */
    List<AbstractReel> reels();

    /**
     * The container whose children reels() filters; BaseMainView reads both from 'reels'.
     */
    Widget reelsPanel();

    Region reelsOverlay();

    Widget payLinesPlane();

    Panel spritePlace();

    List<AbstractSideButton> sideButtons();

    /**
     * Selectors and amounts come from separate containers, each filtered by type, so their sizes
     * and orders match only as far as the layout's do.
     */
    List<SliderBar> linesSelectors();

    List<Labeled> linesAmounts();

    // controls

    Widget bottomContainer();

    ReversePanel buttonsContainer();

    Widget interactionsPanel();

    RoundButtons buttons();

    AutoplayPanel autoplay();

    /**
     * Opens and closes the autoplay panel.
     */
    Widget autoplayToggle();

    BetControls betControls();

    Widget betMaxButton();

    BottomPanel bottomPanel();

    FSBControls fsbControls();

    Widget paytableButton();

    MessagePanel messages();

    WinPanel winPanel();

    // popups

    ConfirmPopup confirmPopup();

    TurboPopup turboPopup();

    SplashScreen splashScreen();

    FSBInfoPopup fsbInfoPopup();

    // free spins

    List<Widget> regularGameElements();

    /**
     * BaseMainView returns the 'fs' widget as a one-element list, or null rather than an empty
     * list when the id is missing; the same holds for regularGameElements with 'regular'.
     */
    List<Widget> freeSpinsElements();

    Labeled freeSpinsCurrentWin();

    Labeled freeSpinsLeft();

    Labeled freeSpinsMultiplier();

    CustomMessageBox freeSpinsIntro();

    MoreFreeSpinsIntro moreFreeSpinsIntro();

    OutroMessage freeSpinsOutro();

}
