// Stand-in for the maker's common game core: logs in to the casino (limits first, then the game login) and fills the user and limits of GameContext.
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.casino.client.game.proxy.api.slotgames.ISlotgamesService;
import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.model.MoneyFormat;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.core.model.user.GameLimits;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;

public abstract class CasinoLoginHelper<T extends ResponseMessage> {

    protected final Class<T> brokenDataClass;
    protected NetworkManager networkManager;
    protected GameConfiguration config;
    protected UserContext userContext;
    protected ISlotgamesService gameService;
    protected RequestTimeout timeout;

    private boolean firstLogin = true;
    private boolean handlersAdded;
    private Callback<UserContext> callback;
    private T brokenData;

    public CasinoLoginHelper(Class<T> brokenDataClass) {
        this.brokenDataClass = brokenDataClass;
    }

    // Needs GameContext config and user and Network's manager. The callback gets the user once the
    // login answer came, or a failure when an answer is late.
    public void login(Callback<UserContext> callback) {
        this.callback = callback;
        networkManager = Network.getManager();
        config = GameContext.config();
        userContext = GameContext.user();
        gameService = Network.getServiceImplementation(ISlotgamesService.class);
        if (timeout == null) {
            timeout = new RequestTimeout(config.getLoginTimeout(), new Handler<Class<?>>() {
                @Override
                public void handle(Class<?> request) {
                    CasinoLoginHelper.this.callback.onFailure(new Exception("No answer to " + request.getSimpleName()));
                }
            });
        }
        if (!handlersAdded) {
            handlersAdded = true;
            addHandlers();
        }
        timeout.start(GameLimitsRequest.class);
        gameService.gameLimits(null, userContext.getGameData().getGameCode());
    }

    protected void addHandlers() {
        networkManager.registerEventHandler(new IEventHandler<GameLimitsResponse>() {
            @Override
            public void onEvent(GameLimitsResponse response) {
                timeout.stop();
                GameLimitsInfo info = response.getData();
                if (info.getCoinSizes() != null && !info.getCoinSizes().isEmpty()) {
                    config.setCoinSizes(info.getCoinSizes());
                }
                GameContext.setLimits(new GameLimits(info));
                performLogin();
            }
        }, GameLimitsResponse.class);
        networkManager.registerEventHandler(new IEventHandler<LoginResponse>() {
            @Override
            public void onEvent(LoginResponse response) {
                timeout.stop();
                LoginInfo info = response.getData();
                userContext.getBalance().setAmount(info.getBalance());
                userContext.setGameMode(info.getGameMode());
                userContext.getGameData().setBroken(info.isBroken());
                GameContext.setMoneyFormat(new MoneyFormat(info.getCurrency()));
                firstLogin = false;
                callback.onSuccess(userContext);
            }
        }, LoginResponse.class);
        networkManager.registerEventHandler(new IEventHandler<T>() {
            @Override
            public void onEvent(T state) {
                brokenData = state;
            }
        }, brokenDataClass);
    }

    // Sends the game login; GameContext.limits() is known by then.
    protected abstract void performLogin();

    protected boolean isFirstLogin() {
        return firstLogin;
    }

    // The state message of an unfinished game, if the server sent one.
    public T getBrokenData() {
        return brokenData;
    }
}
