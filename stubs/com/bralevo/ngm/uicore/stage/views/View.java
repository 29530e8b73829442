// Stand-in for the uicore engine: a scene's view; its root is the top widget of the scene's layout.
package com.bralevo.ngm.uicore.stage.views;

import com.bralevo.ngm.uicore.widget.ParentWidget;

public interface View {

    ParentWidget root();
}
