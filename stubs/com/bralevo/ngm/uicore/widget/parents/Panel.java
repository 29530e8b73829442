// Stand-in for the uicore engine: the plain container that layouts and views are built from.
package com.bralevo.ngm.uicore.widget.parents;

public class Panel extends Region {
}
