// Stand-in for the uicore engine: the event a button's action handler gets.
package com.bralevo.ngm.uicore.events.common;

import com.bralevo.ngm.uicore.events.Event;

public class ActionEvent extends Event {
}
