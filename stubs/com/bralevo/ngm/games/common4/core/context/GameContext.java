// Stand-in for the maker's common game core: the static context that the project's start fills in.
package com.bralevo.ngm.games.common4.core.context;

import com.bralevo.ngm.games.common4.core.model.GameSettings;
import com.bralevo.ngm.games.common4.core.model.MoneyFormat;
import com.bralevo.ngm.games.common4.core.model.Regulations;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.core.model.state.GameState;
import com.bralevo.ngm.games.common4.core.model.user.GameLimits;
import com.bralevo.ngm.games.common4.core.platform.PlatformMessenger;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;
import com.bralevo.utils.timer.Timer;

import java.util.ArrayList;
import java.util.List;

public class GameContext {

    static PlatformMessenger cp;
    static GameConfiguration config;
    static GameState state;
    static GameSettings settings;
    static UserContext user;
    static GameLimits limits;
    static Regulations regulations;
    static MoneyFormat moneyFormat;
    static Runnable resumeHandler;

    private static final List<HandlerRegistration> disposable = new ArrayList<HandlerRegistration>();
    private static Timer.Handle pendingBlock;

    public static PlatformMessenger cp() {
        return cp;
    }

    public static GameConfiguration config() {
        return config;
    }

    public static GameState state() {
        return state;
    }

    public static GameSettings settings() {
        return settings;
    }

    public static UserContext user() {
        return user;
    }

    public static GameLimits limits() {
        return limits;
    }

    public static Regulations regulations() {
        return regulations;
    }

    // Before the login (or without a currency) a format without a currency sign.
    public static MoneyFormat moneyFormat() {
        return moneyFormat != null ? moneyFormat : new MoneyFormat(null);
    }

    public static void setCp(PlatformMessenger messenger) {
        cp = messenger;
    }

    public static void setConfig(GameConfiguration configuration) {
        config = configuration;
    }

    public static void setState(GameState gameState) {
        state = gameState;
    }

    public static void setSettings(GameSettings gameSettings) {
        settings = gameSettings;
    }

    public static void setUser(UserContext userContext) {
        user = userContext;
    }

    public static void setLimits(GameLimits gameLimits) {
        limits = gameLimits;
    }

    public static void setRegulations(Regulations rules) {
        regulations = rules;
    }

    public static void setMoneyFormat(MoneyFormat format) {
        moneyFormat = format;
    }

    // Runs on resume(); the main scene sets it to its own resume.
    public static void setResumeHandler(Runnable handler) {
        resumeHandler = handler;
    }

    // Without a money format (or its currency) the demo currency sign of the config is used.
    public static String formatAmount(long amount) {
        String sign = moneyFormat != null ? moneyFormat.getCurrencySign() : null;
        if (sign == null && config != null) {
            sign = config.getDemoCurrencySign();
        }
        return MoneyFormat.format(amount, sign);
    }

    // The handler stays until destroy().
    public static <E extends Event> HandlerRegistration addDisposableHandler(Class<E> type, Handler<E> handler) {
        HandlerRegistration reg = Events.addHandler(type, handler);
        disposable.add(reg);
        return reg;
    }

    public static void blockUI() {
        blockUI(0);
    }

    // Host input is ignored once delayMs have passed without releaseUI() (at once for 0).
    public static void blockUI(int delayMs) {
        cancelPendingBlock();
        if (delayMs <= 0) {
            Events.setInteractionsDisabled(true);
        } else {
            pendingBlock = Project.runAfter(delayMs, new Runnable() {
                @Override
                public void run() {
                    pendingBlock = null;
                    Events.setInteractionsDisabled(true);
                }
            });
        }
    }

    public static void releaseUI() {
        cancelPendingBlock();
        Events.setInteractionsDisabled(false);
    }

    private static void cancelPendingBlock() {
        if (pendingBlock != null) {
            pendingBlock.cancel();
            pendingBlock = null;
        }
    }

    public static void pause() {
        Project.setPaused(true);
    }

    public static void resume() {
        Project.setPaused(false);
        if (resumeHandler != null) {
            resumeHandler.run();
        }
    }

    public static void destroy() {
        for (HandlerRegistration reg : disposable) {
            reg.removeHandler();
        }
        disposable.clear();
        releaseUI();
        cp = null;
        config = null;
        state = null;
        settings = null;
        user = null;
        limits = null;
        regulations = null;
        moneyFormat = null;
        resumeHandler = null;
    }
}
