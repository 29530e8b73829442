package com.bralevo.ngm.games.common4.slot.ui.widgets.winlines;

import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.ngm.uicore.widget.parents.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-lines plane: one child widget per configured payline, id "line.N" (1-based), hidden
 * until shown. A child of that id given in the layout is used; a missing one is created.
 */
public class Winlines extends Panel {

    protected List<Widget> lines;

    public List<Widget> getLines() {
        if (lines == null) {
            lines = new ArrayList<Widget>();
            for (int n = 1; n <= SlotGame.config().getPaylines().size(); n++) {
                Widget line = lookup("line." + n);
                if (line == null) {
                    line = new Region();
                    line.setId("line." + n);
                    addChildren(line);
                }
                line.setVisible(false);
                lines.add(line);
            }
        }
        return lines;
    }
}
