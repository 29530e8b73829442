// Stand-in for the casino client protocol: base of every message the server sends.
package com.bralevo.core.messages.api;

public class ResponseMessage {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
