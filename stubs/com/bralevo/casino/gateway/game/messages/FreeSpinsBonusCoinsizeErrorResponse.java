// Stand-in for the casino gateway messages: the server message with the refusal of a free-spins bonus bet.
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.response.FreeSpinsBonusCoinsizeError;
import com.bralevo.core.messages.api.DataResponseMessage;

public class FreeSpinsBonusCoinsizeErrorResponse extends DataResponseMessage<FreeSpinsBonusCoinsizeError> {

    public FreeSpinsBonusCoinsizeErrorResponse(FreeSpinsBonusCoinsizeError data) {
        super(data);
    }
}
