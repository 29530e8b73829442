// Stand-in for the maker's common game core: a sound whose main part ends at an end point before its full length (the engine here builds none).
package com.bralevo.ngm.games.common4.core.audio;

import com.bralevo.ngm.uicore.media.Sound;

public class Soundtrack extends Sound {

    private int endPoint;

    public int getEndPoint() {
        return endPoint;
    }
}
