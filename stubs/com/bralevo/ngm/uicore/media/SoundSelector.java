// Stand-in for the uicore engine: one of several sounds, chosen by index; playing it plays the current one.
package com.bralevo.ngm.uicore.media;

import java.util.Arrays;
import java.util.List;

public class SoundSelector extends Sound {

    private final List<Sound> sounds;
    private int index;

    public SoundSelector(String id, Sound... sounds) {
        super(id, 0);
        this.sounds = Arrays.asList(sounds);
    }

    public void select(int i) {
        index = i;
    }

    public Sound getCurrent() {
        return sounds.isEmpty() ? null : sounds.get(Math.max(0, Math.min(index, sounds.size() - 1)));
    }

    @Override
    public int getDuration() {
        Sound s = getCurrent();
        return s == null ? 0 : s.getDuration();
    }

    @Override
    public void play(SoundHandler<Sound> handler) {
        Sound s = getCurrent();
        if (s != null) {
            s.play(handler);
        }
    }

    @Override
    public void loop() {
        Sound s = getCurrent();
        if (s != null) {
            s.loop();
        }
    }

    @Override
    public void stop() {
        for (Sound s : sounds) {
            s.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        Sound s = getCurrent();
        return s != null && s.isPlaying();
    }
}
