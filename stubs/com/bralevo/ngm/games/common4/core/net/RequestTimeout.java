// Stand-in for the maker's common game core: reports a request that got no answer within the timeout.
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.timer.Timer;

public class RequestTimeout {

    private final int timeoutMs;
    private final Handler<Class<?>> onTimeout;
    private Timer.Handle handle;

    public RequestTimeout(int timeoutMs, Handler<Class<?>> onTimeout) {
        this.timeoutMs = timeoutMs;
        this.onTimeout = onTimeout;
    }

    // Replaces the running wait, if any.
    public void start(final Class<?> requestClass) {
        stop();
        handle = Project.runAfter(timeoutMs, new Runnable() {
            @Override
            public void run() {
                handle = null;
                onTimeout.handle(requestClass);
            }
        });
    }

    public void stop() {
        if (handle != null) {
            handle.cancel();
            handle = null;
        }
    }
}
