// Stand-in for the maker's common game core: an invisible hit area over the whole stage that catches clicks anywhere.
package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.Widget;

public class FullScreenListener extends Widget {

    @Override
    public boolean hitTest(IPoint2D scenePt) {
        return isShown();
    }
}
