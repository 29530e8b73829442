// Stand-in for the casino client protocol: an event handler that the network manager drops after its first delivery.
package com.bralevo.core.client.api;

public interface IDisposableEventHandler<T> extends IEventHandler<T> {
}
