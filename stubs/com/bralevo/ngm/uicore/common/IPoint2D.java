// Stand-in for the uicore engine: a mutable 2-D point.
package com.bralevo.ngm.uicore.common;

public interface IPoint2D {

    float x();

    float y();

    void set(float x, float y);

    IPoint2D add(float dx, float dy);
}
