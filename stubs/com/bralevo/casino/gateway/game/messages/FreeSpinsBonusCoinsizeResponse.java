// Stand-in for the casino gateway messages: the server message with the bet of a free-spins bonus.
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.response.FreeSpinsBonusCoinsizeInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

public class FreeSpinsBonusCoinsizeResponse extends DataResponseMessage<FreeSpinsBonusCoinsizeInfo> {

    public FreeSpinsBonusCoinsizeResponse(FreeSpinsBonusCoinsizeInfo data) {
        super(data);
    }
}
