// Stand-in for the maker's common game core: the main scene's life cycle, persistent storage, debug panel and cheats, and the broken-game hook.
package com.bralevo.ngm.games.common4.core.ui.stage;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.TextMap;
import com.bralevo.ngm.games.common4.core.events.CheatEvent;
import com.bralevo.ngm.games.common4.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common4.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common4.core.ui.debug.CheatSection;
import com.bralevo.ngm.games.common4.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common4.core.utils.BaseResourcesHelper;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;
import com.bralevo.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BaseMainScene<T extends View> extends Scene<T> {

    // Folder of the stored items (one <game code>.properties file); unset: items live only in memory.
    public static final String STORAGE_DIR_PROPERTY = "ngm.storage.dir";

    private static final String KEY_SKIP_SPLASH_SCREEN = "skip_splash_screen";

    protected BaseResourcesHelper resources;
    protected CheatSection cheats;
    protected List<HandlerRegistration> handlers;

    private Properties storage;
    private boolean layoutPending;

    // configurePlatform() and configureEngine() are left to the subclass; initDebug() and addCheats() run when the config's "debug" is on.
    @Override
    public void init() {
        super.init();
        resources = createResourcesHelper();
        handlers = new ArrayList<HandlerRegistration>();
        cheats = new CheatSection(new Handler<List<String>>() {
            @Override
            public void handle(List<String> list) {
                applyCheats(list, true);
            }
        });
        GameContext.setResumeHandler(new Runnable() {
            @Override
            public void run() {
                resume();
            }
        });
        if (GameContext.config().isDebug()) {
            initDebug();
            addCheats();
        }
        keepSkipSplashScreen();
    }

    // The player's "don't show again" is stored with the other items and read back on the next start.
    private void keepSkipSplashScreen() {
        BooleanProperty skip = GameContext.settings().getSkipSplashScreenProperty();
        if (Boolean.parseBoolean(getItem(KEY_SKIP_SPLASH_SCREEN))) {
            skip.setValue(true);
        }
        skip.addListener(new InvalidationListener<BooleanProperty>() {
            @Override
            public void invalidated(BooleanProperty property) {
                saveItem(KEY_SKIP_SPLASH_SCREEN, String.valueOf(property.getValue()));
            }
        });
    }

    protected BaseResourcesHelper createResourcesHelper() {
        return new BaseResourcesHelper();
    }

    protected void initDebug() {
        GameDebug.getInstance().show();
    }

    protected void addCheats() {
        GameDebug.getInstance().addSection(cheats);
    }

    // The cheats go to the offline server (CheatEvent) for its next answer.
    protected void applyCheats(List<String> cheats, boolean run) {
        Logger.info("[BaseMainScene] Cheats: " + cheats);
        Events.fire(new CheatEvent(cheats));
    }

    // A bet the balance cannot cover is reported to the player through the page.
    protected void configureEngine() {
        handlers.add(Events.addHandler(InsufficientBalanceEvent.class, new Handler<InsufficientBalanceEvent>() {
            @Override
            public void handle(InsufficientBalanceEvent event) {
                GameContext.cp().sendInfoMessageRequest(
                        TextMap.format("insufficient_balance", GameContext.formatAmount(event.getTotalBet())), null);
            }
        }));
    }

    // Tells the page that the game is idle and its controls are usable.
    protected void configurePlatform() {
        GameContext.cp().sendGameBusyRequest(false);
        GameContext.cp().sendSetUiElementsStateRequest(true, true);
    }

    // Once resumed the game is no longer broken, so a later onShow does not restore it again.
    protected void processBrokenGame() {
        Logger.info("[BaseMainScene] Resuming the unfinished game " + GameContext.user().getGameData().getGameCode());
        restoreBrokenGame();
        GameContext.user().getGameData().setBroken(false);
    }

    // Hook: the game puts its unfinished round back on screen.
    protected void restoreBrokenGame() {
    }

    // While the project is paused the layout waits for defrost().
    @Override
    public void applyLayout() {
        if (Project.isPaused()) {
            layoutPending = true;
        } else {
            super.applyLayout();
        }
    }

    protected void resume() {
        Logger.info("[BaseMainScene] Resumed");
    }

    public void defrost() {
        if (layoutPending && !Project.isPaused()) {
            layoutPending = false;
            applyLayout();
        }
    }

    // The page opens url with params in a frame over the game.
    protected void showFrame(String url, String params, String sceneId) {
        JMObject<JMNode> msg = new JMBasicObject<JMNode>();
        msg.put("classifier", "showFrame");
        msg.put("url", url);
        msg.put("params", params);
        msg.put("sceneId", sceneId);
        GameContext.cp().sendRequest(PlatformMessenger.PARENT, msg.toString(), null);
        GameContext.cp().sendActiveSceneRequest(sceneId);
    }

    protected void saveItem(String key, String value) {
        Properties items = storage();
        if (value == null) {
            items.remove(key);
        } else {
            items.setProperty(key, value);
        }
        File file = storageFile();
        if (file != null) {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                items.store(out, null);
            } catch (IOException e) {
                Logger.error("[BaseMainScene] Cannot store " + key + " in " + file, e);
            }
        }
    }

    // null when nothing is stored under key.
    protected String getItem(String key) {
        return storage().getProperty(key);
    }

    private Properties storage() {
        if (storage == null) {
            storage = new Properties();
            File file = storageFile();
            if (file != null && file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    storage.load(in);
                } catch (IOException e) {
                    Logger.error("[BaseMainScene] Cannot read " + file, e);
                }
            }
        }
        return storage;
    }

    private File storageFile() {
        String dir = System.getProperty(STORAGE_DIR_PROPERTY);
        return dir == null || dir.isEmpty() ? null
                : new File(dir, GameContext.user().getGameData().getGameCode() + ".properties");
    }
}
