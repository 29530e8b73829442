// Stand-in for the uicore engine: a silent sound with a duration; it completes when the Project clock passes its end.
package com.bralevo.ngm.uicore.media;

import com.bralevo.ngm.uicore.project.Project;

import java.util.ArrayList;
import java.util.List;

public class Sound {

    private static final List<Sound> PLAYING = new ArrayList<>();

    private final int duration;
    private boolean looping;
    private double endAt;
    private SoundHandler<Sound> handler;

    public Sound(int durationMs) {
        this.duration = durationMs;
    }

    protected Sound() {
        this(0);
    }

    // Host side: Audio runs this once per frame; sounds whose end has passed complete (loops start again).
    public static void updateAll(double now) {
        for (Sound s : new ArrayList<>(PLAYING)) {
            if (PLAYING.contains(s) && now >= s.endAt) {
                if (s.looping && s.getDuration() > 0) {
                    s.endAt += s.getDuration();
                } else {
                    PLAYING.remove(s);
                    SoundHandler<Sound> h = s.handler;
                    s.handler = null;
                    if (h != null) {
                        h.onComplete(s);
                    }
                }
            }
        }
    }

    public static void stopAll() {
        PLAYING.clear();
    }

    public int getDuration() {
        return duration;
    }

    public void play() {
        play(null);
    }

    public void play(SoundHandler<Sound> handler) {
        begin(false, handler);
    }

    public void loop() {
        begin(true, null);
    }

    // Stopping does not call the completion handler.
    public void stop() {
        PLAYING.remove(this);
        handler = null;
    }

    private void begin(boolean loop, SoundHandler<Sound> h) {
        looping = loop;
        handler = h;
        endAt = Project.now() + getDuration();
        if (!PLAYING.contains(this)) {
            PLAYING.add(this);
        }
    }

    // A reference to another sound, the real one (the engine here builds none).
    public static class Ref extends Sound {
        private Sound real;

        public Sound getReal() {
            return real;
        }
    }
}
