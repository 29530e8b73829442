// Stand-in for the maker's common game core: asks the balance displays to show the current balance.
package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

public class UpdateBalanceEvent extends Event {
}
