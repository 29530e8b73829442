// Stand-in for the uicore engine: called by the Project clock once per frame with the frame's length in ms.
package com.bralevo.ngm.uicore.project;

public interface TickHandler {

    void onTick(float dt);
}
