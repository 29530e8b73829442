/*
 * Adds a "Repeat" button to a cheat section that replays the reel stops of the last finished spin.
 * init() must be called first: it stores the section, records each SpinFinished result as a CSV
 * string of reel stops, and creates the button, which passes that string to the section's cheat
 * handling.
 */
package com.bralevo.ngm.games.common4.slot.ui.debug;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.ui.debug.CheatSection;
import com.bralevo.ngm.games.common4.core.utils.StringUtils;
import com.bralevo.ngm.games.common4.slot.events.ui.SpinFinished;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.utils.concurrent.Handler;

import java.util.Collections;

public class RepeatCheat {

    protected CheatSection cheats;

    protected String lastResult;

    /**
     * Sets up the repeat cheat, which repeats the reel stops of the last spin result.
     */
    public void init(CheatSection section) {
        cheats = section;
        GameContext.addDisposableHandler(SpinFinished.class, new Handler<SpinFinished>() {
            @Override
            public void handle(SpinFinished event) {
                processSpinResult(event.getSpinResult());
            }
        });
        cheats.addButton("Repeat", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                repeatLastResult();
            }
        }).setPrefSize(80, 30);
    }

    /**
     * Process spin result.
     *
     * @param spinResult the spin result
     */
    protected void processSpinResult(ISpinResult spinResult) {
        // A null result, or a result with no reel stops, clears the stored string, so Repeat does
        // nothing until a spin with stops has finished.
        lastResult = (spinResult != null && spinResult.getReelStops() != null) ? StringUtils.listToCSV(spinResult.getReelStops()) : null;
    }

    /**
     * Repeat last result.
     */
    protected void repeatLastResult() {
        if (lastResult != null) {
            // The CSV string is passed as a single-element list.
            cheats.handleCheats(Collections.singletonList(lastResult));
        }
    }
}
