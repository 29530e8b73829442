package com.bralevo.ngm.games.common4.slot.audio;

import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.media.SoundHandler;
import com.bralevo.ngm.uicore.project.Audio;

/**
 * The slot's fixed sounds, each an id in an audio pool ("sfx" for effects, "music" for the
 * feature music).
 */
public enum SlotSound {

    AutoplayStart("sfx", "autoplay_start"),
    AutoplayStop("sfx", "autoplay_stop"),
    SpinButton("sfx", "spin_button"),
    StartButton("sfx", "start_button"),
    ManualStop("sfx", "manual_stop"),
    ContinueButton("sfx", "continue_button"),
    ReelsSpin("sfx", "reels_spin"),
    Intro("music", "intro"),
    Ambient("music", "ambient"),
    Outro("music", "outro");

    private final String pool;
    private final String id;

    SlotSound(String pool, String id) {
        this.pool = pool;
        this.id = id;
    }

    /**
     * @return the sound, or null when there is none
     */
    public Sound sound() {
        return Audio.getSound(pool, id);
    }

    public void play() {
        play(null);
    }

    public void play(SoundHandler<Sound> handler) {
        Sound sound = sound();
        if (sound != null) {
            sound.play(handler);
        }
    }

    public void loop() {
        Sound sound = sound();
        if (sound != null) {
            sound.loop();
        }
    }

    public void stop() {
        Sound sound = sound();
        if (sound != null) {
            sound.stop();
        }
    }

    /**
     * Stops every sound of this sound's pool.
     */
    public void stopPool() {
        Audio.stopPool(pool);
    }
}
