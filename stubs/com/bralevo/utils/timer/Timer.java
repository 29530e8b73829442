// Stand-in for the maker's utility library: holds the handle type of scheduled timers.
package com.bralevo.utils.timer;

public final class Timer {

    private Timer() {
    }

    // Cancelling is safe after the timer fired, more than once, and from inside its own callback.
    public interface Handle {

        void cancel();
    }
}
