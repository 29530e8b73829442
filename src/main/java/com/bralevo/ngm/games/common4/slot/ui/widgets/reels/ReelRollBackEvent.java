/*
 * Reuses one event instance for every reel rollback notification, and the private constructor
 * makes getInstance its only source.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.ngm.uicore.events.Event;

public class ReelRollBackEvent extends Event {

    private static ReelRollBackEvent instance = new ReelRollBackEvent();

    private ReelRollBackEvent() {}

    public static ReelRollBackEvent getInstance() {
        return instance;
    }
}
