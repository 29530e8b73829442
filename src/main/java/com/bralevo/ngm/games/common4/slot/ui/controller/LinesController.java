package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Winlines;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.List;

/**
 * Shows and hides the paylines of a lines plane, one widget per line. The sprite place is where
 * the symbol frames of non-image symbol frames go (the symbol animator places them).
 */
public class LinesController implements ILinesController {

    protected Widget region;
    protected List<Widget> lines;
    protected Panel spritePlace;

    public LinesController(Winlines winlines, Panel spritePlace) {
        this(winlines, winlines.getLines(), spritePlace);
    }

    protected LinesController(Widget region, List<Widget> lines, Panel spritePlace) {
        this.region = region;
        this.lines = lines;
        this.spritePlace = spritePlace;
    }

    @Override
    public void hideLines() {
        for (Widget line : lines) {
            line.setVisible(false);
        }
    }

    /**
     * Shows lines from..to (1-based, inclusive); numbers outside the configured lines are skipped.
     */
    @Override
    public void showLines(int from, int to) {
        for (int n = Math.max(1, from); n <= to && n <= lines.size(); n++) {
            lines.get(n - 1).setVisible(true);
        }
    }

    @Override
    public Widget getLinesRegion() {
        return region;
    }

    /**
     * Hides every line and gives the plane back its full opacity after a fade.
     */
    @Override
    public void clear() {
        hideLines();
        region.setOpacity(1f);
    }

    @Override
    public Widget getLine(int lineNumber) {
        return lines.get(lineNumber - 1);
    }
}
