// Stand-in for the uicore engine: told when something (a scene) has finished loading.
package com.bralevo.ngm.uicore.common;

public interface LoadHandler<T> {

    void onLoad(T loaded);
}
