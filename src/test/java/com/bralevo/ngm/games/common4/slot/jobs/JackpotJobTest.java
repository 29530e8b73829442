/*
 * Runs the jackpot cheat through a main scene whose jackpot controller is built in the test, and
 * checks that the game goes on when jackpots are not supported or the default scene is used. The
 * controller's notifier listens for JackpotNotification, keeps its amount and fires JackpotEvent.
 * Showing the bonus round then fires JackpotEndEvent with that amount, so the page hears
 * jackpotWon and the balance grows by it. Offline jackpots are fixed at 700 so the sums are exact.
 */
package com.bralevo.ngm.games.common4.slot.jobs;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.events.JackpotEndEvent;
import com.bralevo.ngm.games.common4.core.events.JackpotEvent;
import com.bralevo.ngm.games.common4.core.net.JackpotNotification;
import com.bralevo.ngm.games.common4.core.ui.controller.IJackpotController;
import com.bralevo.ngm.games.common4.core.ui.stage.BaseMainScene;
import com.bralevo.ngm.games.common4.slot.GameTestSupport;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.uicore.project.Events;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JackpotJobTest extends GameTestSupport {

    // Offline jackpots of exactly 700.
    private static final String OFFLINE = "{\"balance\":10000,\"jackpot_min\":700,\"jackpot_max\":700}";

    // A game's jackpot flow: the notification announces the jackpot, its bonus round pays it.
    public static class JackpotScene extends SlotMainScene<IBaseMainView> {
        /**
         * Written by the notification handler and read when the bonus round is shown, so a
         * notification has to arrive first; before one, it holds 0.
         */
        private long amount;

        @Override
        protected IJackpotController createJackpotController() {
            return new IJackpotController() {
                public void init(BaseMainScene<?> scene) {
                }

                // Registered with the network manager when the notifier starts; each later
                // notification overwrites the kept amount.
                public void startJackpotNotifier() {
                    Network.getManager().registerEventHandler(new IEventHandler<JackpotNotification>() {
                        public void onEvent(JackpotNotification notification) {
                            amount = notification.getAmount();
                            Events.fire(new JackpotEvent());
                        }
                    }, JackpotNotification.class);
                }

                public void showJackpotBonusRound() {
                    Events.fire(new JackpotEndEvent(amount));
                }

                public void hideJackpotBonusRound() {
                }
            };
        }
    }

    private void startJackpotScene(String supported) {
        start(JackpotScene.class, "jackpot_supported", supported, "offline", OFFLINE);
        run("click splash");
    }

    private int state(String key) {
        return lastPageMessage("setState").getInt(key);
    }

    @Test
    public void jackpotCheatRunsTheGamesJackpotFlow() {
        startJackpotScene("true");
        // Stops 1,2,3,4,0: the inverted V line shows 3,3,3,wild,2 = four 3s: 5, the bet back.
        spinWithStops("1,2,3,4,0 marvel_jackpot");
        assertEquals("start", lastPageMessage("setState").getString("buttonState"));
        run("click start", "wait 6000");
        assertEquals(700, (int) lastPageMessage("jackpotWon").getInt("amount"));
        // The spin's line win returns the bet of 5, so only the 700 jackpot is added to 10000.
        assertEquals(10000 + 700, state("balance"));
        assertEquals("spin", lastPageMessage("setState").getString("buttonState"));
        spinWithStops("0,0,0,0,0");
        // The next plain spin pays as usual: 10700 - 5 + 48 = 10743.
        assertEquals(10700 - 5 + 48, state("balance"));
    }

    @Test
    public void withoutControllerOrSupportTheGameGoesOn() {
        startJackpotScene("false");
        spinWithStops("1,2,3,4,0 marvel_jackpot");
        // With support off, the button stays on spin, so there is no start step and no jackpot is
        // paid.
        assertEquals("spin", lastPageMessage("setState").getString("buttonState"));
        assertNull(lastPageMessage("jackpotWon"));

        // The default main scene, without the test's controller: the cheat spin ends normally and
        // later spins pay as usual.
        start("jackpot_supported", "true", "offline", OFFLINE);
        run("click splash");
        spinWithStops("1,2,3,4,0 marvel_jackpot");
        assertEquals("spin", lastPageMessage("setState").getString("buttonState"));
        spinWithStops("0,0,0,0,0");
        assertEquals(10000 - 5 + 48, state("balance"));
        assertNull(lastPageMessage("jackpotWon"));
    }
}
