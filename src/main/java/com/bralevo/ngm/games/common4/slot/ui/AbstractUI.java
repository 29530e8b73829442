/*
 * Base implementation of the slot user interface that wires controllers to the main view and
 * tracks spin and layout state. init must run first: it takes the view and game state, builds the
 * lines, side-button, lines-slider, symbol-animator and reels controllers through overridable
 * factory methods, and subscribes to game reset and stage resizing. The spin methods toggle a flag
 * that isSpinFinished reads. layout re-runs the applyLayout hook only after a resize has been
 * seen. Methods such as autoSpin and the autoplay calls are left to subclasses.
 */
package com.bralevo.ngm.games.common4.slot.ui;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.events.GameResetEvent;
import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.animation.CascadeSymbolAnimator;
import com.bralevo.ngm.games.common4.slot.ui.animation.SymbolAnimator;
import com.bralevo.ngm.games.common4.slot.ui.animation.TVSymbolAnimator;
import com.bralevo.ngm.games.common4.slot.ui.controller.CascadeReelsController;
import com.bralevo.ngm.games.common4.slot.ui.controller.ILinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.IReelsController;
import com.bralevo.ngm.games.common4.slot.ui.controller.ImageLinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.LinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.LinesSliderController;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.ui.controller.SideButtonsController;
import com.bralevo.ngm.games.common4.slot.ui.controller.TVReelsController;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.AbstractReel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Winlines;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.properties.Point2DProperty;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.parents.Region;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.concurrent.Handler;

public abstract class AbstractUI implements IUserInterface {

    protected IBaseMainView view;
    protected GameState gameState;
    protected SideButtonsController sideButtons;
    protected ILinesController linesController;
    protected IReelsController reelsController;
    protected LinesSliderController linesSliders;
    protected SymbolAnimator symbolAnimator;

    /**
     * Optional region over the reels; when the view supplies none, overlay colours go to each reel
     * instead.
     */
    protected Region reelsOverlay;

    /**
     * Starts true so the UI counts as idle until spinStarted is called.
     */
    protected boolean spinFinished = true;
    /**
     * Starts true so the first layout() call always applies the layout, even without a resize.
     */
    protected boolean needUpdateLayout = true;
    protected InvalidationListener<Point2DProperty> stageSizeListener;
    protected ISpinResult spinResult;

    @Override
    public void init(IBaseMainView view) {
        this.view = view;
        reelsOverlay = view.reelsOverlay();

        gameState = SlotGame.state();
        linesController = createLinesController();
        // The lines controller must exist before the side buttons, which are built around it.
        sideButtons = createSBController(linesController);
        linesSliders = createLinesSliderController();
        symbolAnimator = createSymbolAnimator();
        // The animator is created first and handed to the reels controller. Both factories switch
        // on the same reel type, so a TV or cascade controller gets the matching animator.
        reelsController = createReelsController(symbolAnimator);
        // On game reset, reset() is invoked, which unregisters the stage size listener.
        GameContext.addDisposableHandler(GameResetEvent.class, new Handler<GameResetEvent>() {
            @Override
            public void handle(GameResetEvent event) {
                AbstractUI.this.reset();
            }
        });

        // Defer re-layout until the next layout() call after the stage is resized
        stageSizeListener = new InvalidationListener<Point2DProperty>() {
            @Override
            public void invalidated(Point2DProperty observable) {
                needUpdateLayout = true;
            }
        };
        Stage.sizeProperty().addListener(stageSizeListener);
    }

    @Override
    public void enableUserControls(boolean enabled) {
        // The platform request is sent in every mode.
        SlotGame.cp().sendSetUiElementsStateRequest(null, enabled);
        // During a free-spin bonus the side buttons and lines sliders are left as they are,
        // whatever enabled is.
        if (!gameState.isFSBonus()) {
            sideButtons.setDisabled(!enabled);
            linesSliders.setDisabled(!enabled);
        }
    }

    @Override
    public void setReelsOverlayColor(Integer color) {
        // A null colour clears the overlay, because a null background is passed on.
        Background foreground = color == null ? null : new Background(color);
        if (reelsOverlay != null) {
            reelsOverlay.setBackground(foreground);
        } else {
            for (AbstractReel reel : view.reels()) {
                reel.setForeground(foreground);
            }
        }
    }

    @Override
    public void spinStarted() {
        spinFinished = false;
    }

    @Override
    public void spinFinised(Runnable callback) {
        // The flag is set before the callback runs, so the callback already sees the spin as
        // finished.
        spinFinished = true;
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void spinCanceled() {
        // A canceled spin also counts as finished, so isSpinFinished returns true afterwards.
        spinFinished = true;
    }

    @Override
    public boolean isSpinFinished() {
        return spinFinished;
    }

    @Override
    public IBaseMainView getView() {
        return view;
    }

    @Override
    public ConfirmPopup getConfirmPopup() {
        return view.confirmPopup();
    }

    @Override
    public ILinesController getLinesController() {
        return linesController;
    }


    @Override
    public SideButtonsController getSideButtons() {
        return sideButtons;
    }

    @Override
    public LinesSliderController getLinesSliders() {
        return linesSliders;
    }

    @Override
    public SymbolAnimator getSymbolAnimator() {
        return symbolAnimator;
    }

    @Override
    public IReelsController getReelsController() {
        return reelsController;
    }

    @Override
    public void setSpinResult(ISpinResult spinResult) {
        this.spinResult = spinResult;
    }

    @Override
    public Serializer getSerializer() {
        // No serializer exists at this level, so callers get null unless a subclass overrides
        // this.
        return null;
    }

    protected SymbolAnimator createSymbolAnimator() {
        SymbolAnimator animator;
        // Any reel type other than TV or CASCADE gets the base SymbolAnimator.
        switch (SlotGame.config().getReelsConfig().getType()) {
            case TV:
                animator = new TVSymbolAnimator(view);
                break;
            case CASCADE:
                animator = new CascadeSymbolAnimator(view);
                break;
            default:
                animator = new SymbolAnimator(view);
                break;
        }
        return animator;
    }

    protected IReelsController createReelsController(SymbolAnimator symbolAnimator) {
        // Declared as the concrete ReelsController, so every variant built here extends it.
        ReelsController controller;
        switch (SlotGame.config().getReelsConfig().getType()) {
            case TV:
                controller = new TVReelsController(view, symbolAnimator);
                break;
            case CASCADE:
                controller = new CascadeReelsController(view, symbolAnimator);
                break;
            default:
                controller = new ReelsController(view, symbolAnimator);
                break;
        }
        return controller;
    }

    protected SideButtonsController createSBController(ILinesController lc) {
        return new SideButtonsController(lc, view.sideButtons());
    }

    protected LinesSliderController createLinesSliderController() {
        return new LinesSliderController(view.linesSelectors(), view.linesAmounts());
    }

    protected ILinesController createLinesController() {
        // An image symbol frame selects ImageLinesController. Otherwise the view's pay-lines plane
        // is cast to Winlines, so such views must supply a Winlines there.
        return (SlotGame.config().getAnimationsConfig().getSymbolFrame().isImage())
                ? new ImageLinesController(view)
                : new LinesController((Winlines) view.payLinesPlane(), view.spritePlace());
    }

    protected void reset() {
        // The guard keeps a reset that comes before init from passing a null listener to
        // removeListener.
        if (stageSizeListener != null) {
            Stage.sizeProperty().removeListener(stageSizeListener);
        }
    }

    @Override
    public void layout() {
        if (needUpdateLayout) {
            // The flag is cleared before applyLayout, so a resize during layout marks it dirty
            // again for the next call.
            needUpdateLayout = false;
            applyLayout();
        }
    }

    /**
     * Empty hook for subclass layout code, which runs at most once per batch of stage resizes.
     */
    protected void applyLayout() {
    }

}
