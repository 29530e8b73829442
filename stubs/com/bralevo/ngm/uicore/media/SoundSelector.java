// Stand-in for the uicore engine: a sound that stands for one of several; getCurrent() is the one chosen (the engine here builds none).
package com.bralevo.ngm.uicore.media;

public class SoundSelector extends Sound {

    private Sound current;

    public Sound getCurrent() {
        return current;
    }
}
