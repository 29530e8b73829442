/*
 * Exposes a nullable Integer symbol id through a getter and setter.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation;

public interface ISymbolAnimation {

    Integer getSymbolId();

    void setSymbolId(Integer value);

}
