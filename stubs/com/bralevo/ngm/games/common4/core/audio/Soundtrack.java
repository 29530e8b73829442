// Stand-in for the maker's common game core: a sound whose main part ends at an end point before its full length (a fading tail follows).
package com.bralevo.ngm.games.common4.core.audio;

import com.bralevo.ngm.uicore.media.Sound;

public class Soundtrack extends Sound {

    private final int endPoint;

    public Soundtrack(String id, int durationMs, int endPointMs) {
        super(id, durationMs);
        this.endPoint = Math.max(0, Math.min(endPointMs, durationMs));
    }

    public int getEndPoint() {
        return endPoint;
    }
}
