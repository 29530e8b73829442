// Stand-in for the casino client protocol: a server message that carries a data object.
package com.bralevo.core.messages.api;

public class DataResponseMessage<D> extends ResponseMessage {

    private final D data;

    public DataResponseMessage(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

    @Override
    public String toString() {
        return super.toString() + "(" + data + ")";
    }
}
