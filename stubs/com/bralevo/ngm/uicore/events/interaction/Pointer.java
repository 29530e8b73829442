// Stand-in for the uicore engine: a touch or mouse pointer; the host has one.
package com.bralevo.ngm.uicore.events.interaction;

public class Pointer {
}
