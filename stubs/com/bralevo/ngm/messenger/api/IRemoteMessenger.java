// Stand-in for the page messenger: sends messages to a target (e.g. "parent") and passes incoming ones to a receiver.
package com.bralevo.ngm.messenger.api;

public interface IRemoteMessenger<T> {

    // reply may be null; it gets the target's answer, if any.
    void send(String target, T message, IMessageCallback<T> reply);

    // false when no page is attached.
    boolean isConnected();

    // The receiver gets every message sent in from outside.
    void setReceiver(IMessageCallback<T> receiver);
}
