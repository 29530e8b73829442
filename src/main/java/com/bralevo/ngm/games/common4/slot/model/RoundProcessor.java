package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.casino.client.game.proxy.api.slotgames.ISlotgamesService;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.SpinResult;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;
import com.bralevo.ngm.games.common4.slot.model.config.WavesFeature;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.utils.SlotUtils;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.concurrent.Callback;

import java.util.List;

/**
 * Plays a round through the slot game service: takes the bet (unless the spin is free), sends the
 * spin, applies the answered stops to the display, calculates and pays the wins, triggers
 * features, and reports a {@link SpinResult}.
 */
public class RoundProcessor implements IRoundProcessor {

    protected String cheat;

    @Override
    public boolean isCanPlay() {
        return isFreeSpin() || SlotGame.engine().checkBalance();
    }

    @Override
    public void playRound(final Callback<ISpinResult> callback) {
        final SlotEngine engine = SlotGame.engine();
        final long totalBet = engine.getBet().getTotalBet();
        final long bet = isFreeSpin() ? 0 : totalBet;
        engine.getBalance().add(-bet);
        Events.fire(new UpdateBalanceEvent());
        Network.getManager().registerEventHandler(new IDisposableEventHandler<SpinResponse>() {
            @Override
            public void onEvent(SpinResponse response) {
                List<Integer> stops = response.getData() == null ? null : response.getData().getResults();
                if (stops == null || stops.size() != engine.getDisplay().getReels().size()) {
                    engine.getBalance().add(bet);
                    Events.fire(new UpdateBalanceEvent());
                    callback.onFailure(new IllegalStateException("Bad reel stops: " + stops));
                    return;
                }
                engine.getDisplay().update(stops);
                List<RoundWin> wins = engine.calculate();
                long totalWin = engine.applyWinnings(wins);
                triggerFeatures();
                callback.onSuccess(new SpinResult(engine, totalWin, wins));
            }
        }, SpinResponse.class);
        String roundCheat = cheat;
        cheat = null;
        Network.getServiceImplementation(ISlotgamesService.class).spin(totalBet, roundCheat);
    }

    /**
     * Keeps the last cheat, e.g. "3,10,7" (reel stops), as "test 3,10,7" for the next round.
     */
    @Override
    public void addCheat(List<String> cheats) {
        if (cheats != null && !cheats.isEmpty()) {
            String last = cheats.get(cheats.size() - 1);
            cheat = last.startsWith("test ") ? last : "test " + last;
        }
    }

    /**
     * @return whether an active feature mode (free spins, free-spins bonus) plays its spins for free
     */
    protected boolean isFreeSpin() {
        for (GameMode mode : SlotGame.state().getModeStack()) {
            if (mode.isActive() && mode instanceof ReelsSpinFeatureMode
                    && ((ReelsSpinFeatureMode) mode).getFeature().isFree()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Triggers (or retriggers) the first configured reel-spin feature with a trigger symbol and a
     * spins count (free spins, re-spin, waves) when enough of its symbols are visible. Waves stay
     * out of free spins unless supported there.
     */
    protected void triggerFeatures() {
        GameState state = SlotGame.state();
        for (Feature feature : SlotGame.config().getFeatures().values()) {
            if (!(feature instanceof ReelsSpinFeature) || !feature.isSupported() || feature.getSymbol() == null
                    || ((ReelsSpinFeature) feature).getSpinsCount() <= 0
                    || (feature instanceof WavesFeature && state.isFreeSpins() && !((WavesFeature) feature).isSupportedInFG())) {
                continue;
            }
            int count = 0;
            for (int[] reel : SlotGame.engine().getDisplay().getSymbols()) {
                for (int uiId : reel) {
                    if (SlotUtils.getSymbolPayoutId(uiId) == feature.getSymbol()) {
                        count++;
                    }
                }
            }
            if (count >= feature.getSymbolCount()) {
                ReelsSpinFeature rs = (ReelsSpinFeature) feature;
                state.triggerFeature(feature.getName(),
                        state.isFeatureActive(feature.getName()) ? rs.getMoreSpinsCount() : rs.getSpinsCount());
                return;
            }
        }
    }
}
