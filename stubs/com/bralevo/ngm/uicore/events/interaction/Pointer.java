// Stand-in for the uicore engine: a touch or mouse pointer; the host has one.
package com.bralevo.ngm.uicore.events.interaction;

public class Pointer {

    private final int id;

    public Pointer(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
