// Stand-in for the maker's common game core: the server's plain acknowledgement of a request that needs no data back.
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.core.messages.api.DataResponseMessage;

public class AckResponse extends DataResponseMessage<String> {

    public AckResponse(Object request) {
        super(request.getClass().getSimpleName());
    }
}
