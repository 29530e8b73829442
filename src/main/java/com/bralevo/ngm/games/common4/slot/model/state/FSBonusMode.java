package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * Free-spins bonus granted by the platform ("fsb"); its spins are set by the platform messages.
 */
public class FSBonusMode extends ReelsSpinFeatureMode {
}
