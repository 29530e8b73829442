// Stand-in for the casino gateway messages: the server's answer to a spin, with the reel stops.
package com.bralevo.casino.gateway.game.messages.slotgames;

import com.bralevo.casino.common.types.game.response.SpinInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

public class SpinResponse extends DataResponseMessage<SpinInfo> {

    public SpinResponse(SpinInfo data) {
        super(data);
    }
}
