package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Shows and hides the paylines, numbered from 1.
 */
public interface ILinesController {

    void hideLines();

    void showLines(int from, int to);

    Widget getLinesRegion();

    void clear();

    Widget getLine(int lineNumber);
}
