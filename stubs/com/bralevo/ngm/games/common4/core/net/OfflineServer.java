// Stand-in for the maker's common game core: the fake server of offline play; each request class is answered by its response creator.
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineServer {

    public interface ResponseCreator<Q, R extends ResponseMessage> {
        List<R> createResponse(Q request);
    }

    private final Map<Class<?>, ResponseCreator<?, ?>> creators = new HashMap<Class<?>, ResponseCreator<?, ?>>();
    private final List<Handler<Object>> requestListeners = new ArrayList<Handler<Object>>();

    // A later creator for the same class replaces the earlier one.
    public <Q, R extends ResponseMessage> void addResponseCreator(Class<Q> type, ResponseCreator<Q, R> creator) {
        creators.put(type, creator);
    }

    // Listeners see every request before its creator answers it.
    public void addRequestListener(Handler<Object> listener) {
        requestListeners.add(listener);
    }

    // The answers in order; none when no creator knows the request's class or one of its superclasses.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<ResponseMessage> process(Object request) {
        for (Handler<Object> listener : requestListeners) {
            listener.handle(request);
        }
        for (Class<?> c = request.getClass(); c != null; c = c.getSuperclass()) {
            ResponseCreator creator = creators.get(c);
            if (creator != null) {
                List<ResponseMessage> out = creator.createResponse(request);
                return out != null ? out : new ArrayList<ResponseMessage>();
            }
        }
        Logger.warn("[OfflineServer] No answer for " + request.getClass().getName());
        return new ArrayList<ResponseMessage>();
    }
}
