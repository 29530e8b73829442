// Stand-in for the casino gateway messages: the server message with the player's game limits.
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

public class GameLimitsResponse extends DataResponseMessage<GameLimitsInfo> {

    public GameLimitsResponse(GameLimitsInfo data) {
        super(data);
    }
}
