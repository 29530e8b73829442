// Stand-in for the maker's common game core: the server's notice that the player won a jackpot of the given amount.
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.core.messages.api.DataResponseMessage;

public class JackpotNotification extends DataResponseMessage<Long> {

    public JackpotNotification(long amount) {
        super(amount);
    }

    public long getAmount() {
        return getData();
    }
}
