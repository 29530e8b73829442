// Stand-in for the uicore engine: a widget with a selected flag.
package com.bralevo.ngm.uicore.common;

import com.bralevo.utils.binding.properties.BooleanProperty;

public interface Toggle {

    BooleanProperty selectedProperty();

    boolean isSelected();

    void setSelected(boolean selected);
}
