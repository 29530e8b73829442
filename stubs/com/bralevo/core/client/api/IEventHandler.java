// Stand-in for the casino client protocol: handles a response message of one class.
package com.bralevo.core.client.api;

public interface IEventHandler<T> {

    void onEvent(T event);
}
