package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

/**
 * Rotation config of cascade reels: falling symbols accelerate ("acceleration", in symbol heights
 * per s²) up to the speed, and each next symbol starts after "next_symbol_start_delay" ms.
 */
public class CascadeReelsRotationConfig extends ReelsRotationConfig {
    protected float acceleration = 100f;
    protected int nextSymbolStartDelay = 30;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("acceleration")) {
            acceleration = cfg.getFloat("acceleration", acceleration);
        }
        if (cfg.contains("next_symbol_start_delay")) {
            nextSymbolStartDelay = cfg.getInt("next_symbol_start_delay", nextSymbolStartDelay);
        }
    }

    @Override
    public void setup(ReelsRotationConfig proto) {
        super.setup(proto);
        if (proto instanceof CascadeReelsRotationConfig) {
            acceleration = ((CascadeReelsRotationConfig) proto).acceleration;
            nextSymbolStartDelay = ((CascadeReelsRotationConfig) proto).nextSymbolStartDelay;
        }
    }

    public float getAcceleration() {
        return acceleration;
    }

    public int getNextSymbolStartDelay() {
        return nextSymbolStartDelay;
    }
}
