// Stand-in for the maker's common game core: sends requests to the offline server and hands its answers to the registered handlers on a later frame.
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkManager {

    private final OfflineServer server;
    private final Map<Class<?>, List<IEventHandler<?>>> handlers = new LinkedHashMap<Class<?>, List<IEventHandler<?>>>();

    public NetworkManager(OfflineServer server) {
        this.server = server;
    }

    // Handlers of a class run in registration order; a disposable one is dropped after its first message.
    public <R> void registerEventHandler(IEventHandler<R> handler, Class<R> type) {
        List<IEventHandler<?>> list = handlers.get(type);
        if (list == null) {
            list = new ArrayList<IEventHandler<?>>();
            handlers.put(type, list);
        }
        list.add(handler);
    }

    public void clearMessageHandlers(Class<?> type) {
        handlers.remove(type);
    }

    public void send(Object request) {
        Logger.info("[Network] -> " + request.getClass().getSimpleName());
        for (final ResponseMessage response : server.process(request)) {
            Project.runLater(new Runnable() {
                @Override
                public void run() {
                    deliver(response);
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deliver(ResponseMessage message) {
        Logger.info("[Network] <- " + message.getClass().getSimpleName());
        List<IEventHandler> due = new ArrayList<IEventHandler>();
        for (Map.Entry<Class<?>, List<IEventHandler<?>>> e : handlers.entrySet()) {
            if (e.getKey().isInstance(message)) {
                due.addAll(e.getValue());
                for (IEventHandler<?> h : new ArrayList<IEventHandler<?>>(e.getValue())) {
                    if (h instanceof IDisposableEventHandler) {
                        e.getValue().remove(h);
                    }
                }
            }
        }
        for (IEventHandler h : due) {
            h.onEvent(message);
        }
    }
}
