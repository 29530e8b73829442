/*
 * Customizes the casino login flow for slot games. A handler for game-limits responses is
 * registered ahead of the parent's handlers. On the first login only, it sets the starting coin
 * index in the shared config. performLogin then sends the slot login request, built from the
 * current bet limits, the game data and the config's coin size.
 */
package com.bralevo.ngm.games.common4.slot.net;

import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.casino.gateway.game.messages.slotgames.SlotGameLoginRequest;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.model.user.GameLimits;
import com.bralevo.ngm.games.common4.core.net.CasinoLoginHelper;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlotCasinoLoginHelper<T extends ResponseMessage> extends CasinoLoginHelper<T> {

    public SlotCasinoLoginHelper(Class<T> brokenDataClass) {
        super(brokenDataClass);
    }

    @Override
    protected void addHandlers() {
        networkManager.registerEventHandler(new IEventHandler<GameLimitsResponse>() {
            @Override
            public void onEvent(GameLimitsResponse response) {
                // Only the first login sets the index, so later limits responses keep whatever
                // coin the player has chosen since.
                if (isFirstLogin()) {
                    List<Integer> coins = response.getData().getCoinSizes();
                    if (coins == null || coins.isEmpty()) {
                        //we have received no coins. Fallback to config
                        coins = config.getCoinSizes();
                    }
                    List<Integer> sortedCoins = new ArrayList<Integer>(coins);
                    // The first coin is read before sorting, so the index is where it lands in
                    // ascending order: coins [5, 1, 10] sort to [1, 5, 10], giving index 1.
                    final int firstCoin = sortedCoins.get(0);
                    Collections.sort(sortedCoins);
                    config.setCoinIndex(sortedCoins.indexOf(firstCoin));
                }
            }
        }, GameLimitsResponse.class);
        super.addHandlers();
    }

    protected void performLogin() {
        GameLimits limits = SlotGame.limits();
        timeout.start(SlotGameLoginRequest.class);
        gameService.slotGameLogin(null,
                userContext.getGameData().getGameCode(),
                limits.getMinBet(),
                limits.getMaxBet(),
                limits.get().getMinPosBet(),
                limits.get().getMaxPosBet(),
                userContext.getGameData().getGameVersion(),
                config.getCoinSize()
        );
    }

}
