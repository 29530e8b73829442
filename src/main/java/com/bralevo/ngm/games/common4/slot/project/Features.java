/*
 * Holds three static registries that map type strings from configuration to classes for features,
 * win calculators and game modes. Each Provider wraps a TypeFactory: classes are registered by
 * type name, then createAndSetup reads a config object's "type", instantiates the registered class
 * and passes that same config to its setup. reset clears all three registries, so registrations
 * must be repeated before anything can be created again.
 */
package com.bralevo.ngm.games.common4.slot.project;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.engine.math.AbstractWinCalculator;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.reflection.TypeFactory;

public final class Features {

    private static final Provider<Feature> features = new Provider<>("[FeatureFactory] ");
    private static final Provider<AbstractWinCalculator> calculators = new Provider<>("[CalculatorFactory] ");
    private static final Provider<GameMode> modes = new Provider<GameMode>("[FeatureModeFactory] ");

    public static void reset() {
        features.getFactory().unregisterAll();
        calculators.getFactory().unregisterAll();
        modes.getFactory().unregisterAll();
    }

    public static Provider<Feature> getFeatureProvider() {
        return features;
    }

    public static Provider<AbstractWinCalculator> getCalculatorProvider() {
        return calculators;
    }

    public static Provider<GameMode> getModeProvider() {
        return modes;
    }

    public static class Provider<K extends Configurable<JMObject<JMNode>>> {

        private TypeFactory<K> factory;

        public Provider(String logKey) {
            factory = new TypeFactory<>(logKey);
        }

        public TypeFactory<K> getFactory() {
            return factory;
        }

        public void register(String type, Class<? extends K> clazz) {
            factory.register(type, clazz);
        }

        /**
         * The cast is unchecked and T is inferred by the caller, so a type mismatch surfaces as a
         * ClassCastException where the result is used, not here.
         */
        @SuppressWarnings("unchecked")
        public <T extends K> T create(String type) {
            return (T) factory.create(type);
        }

        public <T extends K> T createAndSetup(JMObject<JMNode> config) {
            final String type = config.getString("type");
            // A config without a type fails fast, and the config text is put in the message to
            // identify the entry.
            if (type == null) {
                throw new IllegalArgumentException("Feature type is undefined\n" + config);
            }
            final T obj = create(type);
            obj.setup(config);
            return obj;
        }
    }
}
