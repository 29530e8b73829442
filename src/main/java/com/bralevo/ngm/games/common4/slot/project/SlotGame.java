/*
 * Static access point for the slot game's shared services, extending GameContext. The engine,
 * round processor, anticipation, sound resolver and win processor live in static fields that setup
 * code fills through the setters. The accessors just return these fields, so they yield null
 * before they are set or after destroy. cp, config, state and settings reuse GameContext's values
 * and downcast them to the slot types.
 */
package com.bralevo.ngm.games.common4.slot.project;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.slot.audio.ISoundResolver;
import com.bralevo.ngm.games.common4.slot.model.IRoundProcessor;
import com.bralevo.ngm.games.common4.slot.model.RoundWinProcessor;
import com.bralevo.ngm.games.common4.slot.model.SlotSettings;
import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.platform.SlotPlatformMessenger;

public class SlotGame extends GameContext {

    /**
     * Package-private and static: one set of services is shared by the whole process and is
     * visible to other classes in this package.
     */
    static SlotEngine engine;
    static IRoundProcessor roundProcessor;
    static IAnticipation anticipation;
    static ISoundResolver soundResolver;
    static RoundWinProcessor winProcessor;

    public static SlotPlatformMessenger cp() {
        // Throws ClassCastException if the context was initialised with a messenger of another
        // type; the same holds for config, state and settings.
        return (SlotPlatformMessenger) GameContext.cp();
    }

    public static SlotGameConfiguration config() {
        return (SlotGameConfiguration) GameContext.config();
    }

    public static GameState state() {
        return (GameState) GameContext.state();
    }

    public static void setEngine(SlotEngine gameEngine) {
        SlotGame.engine = gameEngine;
    }

    public static void setSoundResolver(ISoundResolver soundResolver) {
        SlotGame.soundResolver = soundResolver;
    }

    public static void setAnticipation(IAnticipation anticipation) {
        SlotGame.anticipation = anticipation;
    }

    public static void setRoundProcessor(IRoundProcessor roundProcessor) {
        SlotGame.roundProcessor = roundProcessor;
    }

    public static void setWinProcessor(RoundWinProcessor winProcessor) {
        SlotGame.winProcessor = winProcessor;
    }

    public static SlotEngine engine() {
        return engine;
    }

    public static RoundWinProcessor winProcessor() {
        return winProcessor;
    }

    public static IRoundProcessor roundProcessor() {
        return roundProcessor;
    }

    public static IAnticipation anticipation() {
        return anticipation;
    }

    public static ISoundResolver soundResolver() {
        return soundResolver;
    }

    public static SlotSettings settings() {
        return (SlotSettings) GameContext.settings();
    }

    /**
     * The slot services are cleared before the base context is torn down, so none of them outlives
     * the context.
     */
    public static void destroy() {
        engine = null;
        roundProcessor = null;
        anticipation = null;
        soundResolver = null;
        winProcessor = null;
        GameContext.destroy();
    }
}
