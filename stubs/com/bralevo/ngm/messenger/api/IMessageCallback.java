// Stand-in for the page messenger: receives one message (a reply, or a message the page sends in).
package com.bralevo.ngm.messenger.api;

public interface IMessageCallback<T> {

    void onMessage(T message);
}
