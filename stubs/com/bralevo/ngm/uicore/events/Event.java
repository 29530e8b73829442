// Stand-in for the uicore engine: base of every event sent on the bus or to widgets.
package com.bralevo.ngm.uicore.events;

public class Event {
}
