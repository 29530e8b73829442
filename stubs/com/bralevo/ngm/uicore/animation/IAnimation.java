// Stand-in for the uicore engine: what a widget's animation slot can start and stop.
package com.bralevo.ngm.uicore.animation;

public interface IAnimation {

    void start();

    void stop();
}
