/*
 * Runs the pay table scene: it blocks the UI while loading, then releases it and reports the pay
 * table as the active platform scene when shown, and returns to the main scene when closed. Three
 * triggers lead to quitPaytable: a click on the view's own close button, wired once in init, and
 * the close-scene and close-button events, registered on each show. Those two event handlers are
 * stored and removed on hide, so repeated show and hide cycles don't stack them. quitPaytable
 * shows whatever scene setMainScene stored.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common4.core.platform.events.CloseButtonEvent;
import com.bralevo.ngm.games.common4.core.platform.events.CloseSceneEvent;
import com.bralevo.ngm.games.common4.core.ui.ScenesHelper;
import com.bralevo.ngm.games.common4.slot.ui.view.BasePayTableView;
import com.bralevo.ngm.uicore.common.LoadHandler;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

public class AbstractPaytableScene<T extends BasePayTableView> extends Scene<T> {

    /**
     * Scene shown again when the pay table closes; setMainScene accepts only a SlotMainScene.
     */
    protected Scene<? extends View> mainScene;

    /**
     * Registrations made in onShow, kept so onHide can remove them.
     */
    private List<HandlerRegistration> handlers = new ArrayList<>();

    public void setMainScene(SlotMainScene<? extends View> mainScene) {
        this.mainScene = mainScene;
    }

    /**
     * Hides the platform close button and switches back to the main scene; re-enabling the
     * platform UI elements is deferred through Project.runLater rather than sent at once.
     */
    protected void quitPaytable() {
        GameContext.cp().showCloseButton(false);
        ScenesHelper.show(mainScene);
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                GameContext.cp().sendSetUiElementsStateRequest(true, true);
            }
        });
    }

    @Override
    public void load(LoadHandler<Scene> handler) {
        // Blocks the UI before loading starts; onShow releases it, so the UI stays blocked from
        // load until the scene is shown.
        GameContext.blockUI();
        super.load(handler);
    }

    @Override
    public void init() {
        super.init();
        // The close button is optional in the view; without it only the platform events can close
        // the scene.
        if (view().closeButton() != null) {
            view().closeButton().addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent event) {
                    quitPaytable();
                }
            });
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        GameContext.releaseUI();
        GameContext.cp().sendActiveSceneRequest(PlatformMSGValues.SceneNames.Paytable.id());

        // Registered on every show; without the removal in onHide, a second show would call
        // quitPaytable twice per event.
        handlers.add(Events.addHandler(CloseSceneEvent.class, new Handler<CloseSceneEvent>() {

            @Override
            public void handle(CloseSceneEvent event) {
                quitPaytable();
            }
        }));
        handlers.add(Events.addHandler(CloseButtonEvent.class, new Handler<CloseButtonEvent>() {

            @Override
            public void handle(CloseButtonEvent event) {
                quitPaytable();
            }
        }));
    }

    @Override
    public void onHide() {
        super.onHide();
        for (HandlerRegistration registration : handlers) {
            registration.removeHandler();
        }
        handlers.clear();
    }

}
