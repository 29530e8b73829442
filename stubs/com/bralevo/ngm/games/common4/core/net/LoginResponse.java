// Stand-in for the maker's common game core: the server's answer to the game login.
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.core.messages.api.DataResponseMessage;

public class LoginResponse extends DataResponseMessage<LoginInfo> {

    public LoginResponse(LoginInfo info) {
        super(info);
    }
}
