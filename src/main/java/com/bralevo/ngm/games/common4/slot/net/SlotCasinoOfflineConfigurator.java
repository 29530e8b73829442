/*
 * Answers spin requests locally when the game runs against the offline server. Each spin produces
 * an optional jackpot notification followed by a SpinResponse. Its reel stops come either from a
 * pending cheat code, which is used once, or from random positions on the reels of the current
 * reels set. The jackpot check must run before the reel stops are built, because building them
 * clears the cheat code.
 */
package com.bralevo.ngm.games.common4.slot.net;

import com.bralevo.casino.common.types.game.response.SpinInfo;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.net.CasinoOfflineConfigurator;
import com.bralevo.ngm.games.common4.core.net.OfflineServer;
import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import java.util.ArrayList;
import java.util.List;

public class SlotCasinoOfflineConfigurator extends CasinoOfflineConfigurator {

    /**
     * Cheat codes ending with this suffix trigger a jackpot notification, but only when the
     * configuration supports jackpots.
     */
    public static final String MARVEL_CHEAT = "marvel_jackpot";

    protected SlotGameConfiguration config;

    public SlotCasinoOfflineConfigurator(final SlotGameConfiguration slotGameConfiguration) {
        super(slotGameConfiguration);
        this.config = slotGameConfiguration;
    }

    @Override
    public OfflineServer configureServer(OfflineServer offlineServer) {
        super.configureServer(offlineServer);
        addSpinResponseCreator(offlineServer);
        return offlineServer;
    }

    protected void addSpinResponseCreator(OfflineServer offlineServer) {
        offlineServer.addResponseCreator(SpinRequest.class, new OfflineServer.ResponseCreator<SpinRequest, ResponseMessage>() {
            @Override
            public List<ResponseMessage> createResponse(SpinRequest request) {
                List<ResponseMessage> responses = new ArrayList<ResponseMessage>();
                // Read before getReelStops, which clears the cheat code; in the other order the
                // jackpot suffix would never be seen.
                ResponseMessage marvelJackpot = getJackpotNotification(request);
                if (marvelJackpot != null) responses.add(marvelJackpot);
                SpinResponse spinResponse = new SpinResponse(new SpinInfo());
                spinResponse.getData().setResults(getReelStops(request));
                responses.add(spinResponse);
                return responses;
            }
        });
    }

    protected List<Integer> getReelStops(SpinRequest request) {
        List<Integer> reelStops = null;
        if (getCheatCode() != null) {
            reelStops = cheatCodeToReelStops(getCheatCode());
            // The cheat code is cleared after one use, so the next spin is random again.
            setCheatCode(null);
        }
        // Also reached when the cheat code is empty, since parsing then returns null.
        if (reelStops == null) {
            List<Reel> reels = getReels(request);
            reelStops = generateReelStops(reels);
        }
        return reelStops;
    }

    protected boolean isJackpotCheat() {
        // Calls endsWith on the cheat code directly; getJackpotNotification checks it for null
        // first.
        return config.isJackpotSupported() && getCheatCode().endsWith(MARVEL_CHEAT);
    }

    protected ResponseMessage getJackpotNotification(SpinRequest request) {
        return getCheatCode() != null && isJackpotCheat() ? super.getJackpotNotification() : null;
    }

    protected List<Reel> getReels(SpinRequest request) {
        return config.getReels().get(SlotGame.state().getReelsSet());
    }

    protected List<Integer> cheatCodeToReelStops(String cheatCode) {
        // TODO a better parsing?
        List<Integer> reelStops = null;
        if (cheatCode != null && !cheatCode.isEmpty()) {
            String cheatStart = "test ";
            int n = cheatCode.indexOf(cheatStart);

            // Everything after the first "test " marker is split on runs of non-digits: "test 3, 7
            // 12" gives [3, 7, 12]. A token that is not a number, such as the empty leading token
            // from a code starting with a non-digit, makes Integer.parseInt throw
            // NumberFormatException.
            String[] values = (n >= 0 ? cheatCode.substring(n + cheatStart.length()) : cheatCode).split("[^0-9]+\\s*");
            reelStops = new ArrayList<Integer>(values.length);
            for (String num : values) {
                reelStops.add(Integer.parseInt(num));
            }
        }
        return reelStops;
    }

    protected List<Integer> generateReelStops(List<Reel> reels) {
        List<Integer> result = new ArrayList<Integer>(reels.size());
        for (Reel reel : reels) {
            // Each stop is uniform over the reel's positions, from 0 to length minus one.
            result.add(random.nextInt(reel.length()));
        }
        return result;
    }
}
