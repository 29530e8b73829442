package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines controller for image symbol frames: the pay-lines plane is any panel holding one image
 * widget per line, with ids "line.1", "line.2", ...
 */
public class ImageLinesController extends LinesController {

    public ImageLinesController(IBaseMainView view) {
        super(view.payLinesPlane(), findLines(view.payLinesPlane()), view.spritePlace());
    }

    protected static List<Widget> findLines(Widget plane) {
        List<Widget> lines = new ArrayList<Widget>();
        for (int n = 1; n <= SlotGame.config().getPaylines().size(); n++) {
            Widget line = ((ParentWidget) plane).lookup("line." + n);
            if (line == null) {
                throw new IllegalStateException("No widget \"line." + n + "\" in the pay-lines plane");
            }
            lines.add(line);
        }
        return lines;
    }
}
