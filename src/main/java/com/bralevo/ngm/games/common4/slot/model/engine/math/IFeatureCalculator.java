package com.bralevo.ngm.games.common4.slot.model.engine.math;

/**
 * Marks a calculator that can trigger a feature (see SlotEngine.calculate(Boolean)).
 */
public interface IFeatureCalculator extends IWinCalculator {
}
