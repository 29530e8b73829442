// Stand-in for the uicore engine: told when a sound has played to its end.
package com.bralevo.ngm.uicore.media;

public interface SoundHandler<T extends Sound> {

    void onComplete(T caller);
}
