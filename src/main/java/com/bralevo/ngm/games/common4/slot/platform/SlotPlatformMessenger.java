/*
 * Reports slot game state to a parent over the remote messenger. It sends the initial setup (reel
 * sizes, paylines, symbols with their images and roles, logo, server type), the current bet,
 * balance, autoplay and control state, each spin's wins, and menu openings and closings. Every
 * message is a JSON-style object tagged by a "classifier" field, serialized to a string and sent
 * to the "parent" target. All sends are gated by the sendGameState flag, which starts false, so
 * nothing goes out until it is enabled. Data is read from the global SlotGame and GameContext
 * accessors at send time.
 */
package com.bralevo.ngm.games.common4.slot.platform;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumber;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.DefaultUI;
import com.bralevo.ngm.games.common4.slot.ui.IUserInterface;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BetControls;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.utils.log.Logger;

public class SlotPlatformMessenger extends PlatformMessenger {

    /**
     * Off by default; each send method returns without sending while it is false.
     */
    private boolean sendGameState;

    public SlotPlatformMessenger(IRemoteMessenger<String> messenger) {
        super(messenger);
    }

    public boolean isSendGameState() {
        return sendGameState;
    }

    public void setSendGameState(boolean sendGameState) {
        this.sendGameState = sendGameState;
    }

    public void sendInitState() {
        if (sendGameState) {
            final JMObject<JMNode> result = new JMBasicObject();
            result.put("classifier", "setInitState");

            // Symbols per reel. Without an explicit matrix every reel gets the display height:
            // width 5 and height 3 give [3, 3, 3, 3, 3].
            final int[] reelsMatrix;
            if (SlotGame.config().getReelSymbolsMatrix() != null) {
                reelsMatrix = SlotGame.config().getReelSymbolsMatrix();
            } else {
                reelsMatrix = new int[SlotGame.config().getDisplayWidth()];
                for (int i = 0; i < reelsMatrix.length; i++) {
                    reelsMatrix[i] = SlotGame.config().getDisplayHeight();
                }
            }

            final JMArray<JMNode> paylines = new JMBasicArray();
            // Each configured line contributes its "definition" node; with no "lines" config the
            // paylines array is sent empty.
            final JMArray<JMObject<JMNode>> linesCfg = Project.config().get("lines");
            if (linesCfg != null) {
                for (JMObject<JMNode> node : linesCfg) {
                    paylines.add(node.get("definition"));
                }
            }

            JMArray<JMNode> symbols = new JMBasicArray();
            String type;
            for (Symbol symbol : SlotGame.config().getSymbols().values()) {
                // With no "free-spins" feature in config, or a null feature symbol, no symbol is
                // reported as scatter.
                Feature fsFeature = SlotGame.config().getFeatures().get("free-spins");
                // Wild is tested first, so a symbol that is both the wild and the free-spins
                // symbol is reported as "wild".
                if (symbol.getPayoutId() == SlotGame.config().getWildSymbolId()) {
                    type = "wild";
                } else if (fsFeature != null && fsFeature.getSymbol() != null && fsFeature.getSymbol() == symbol.getPayoutId()) {
                    type = "scatter";
                } else {
                    type = "general";
                }
                JMBasicObject<JMNode> symbolSlice = new JMBasicObject<JMNode>();
                symbolSlice.put("url", symbol.getSlice().getSource().getUrl());
                symbolSlice.put("pos", JMM.jmNode(symbol.getSlice().pos()));
                symbolSlice.put("size", JMM.jmNode(symbol.getSlice().size()));
                JMBasicObject<JMNode> symbolCfg = new JMBasicObject<JMNode>();
                symbolCfg.put("ui_id", symbol.getId());
                symbolCfg.put("payout_id", symbol.getPayoutId());
                symbolCfg.put("type", type);
                symbolCfg.put("slice", symbolSlice);

                symbols.add(symbolCfg);
            }

            // The "logo" key is omitted when no logo slice exists.
            Slice logoSlice = Resources.slice("logo");
            if (logoSlice != null) {
                result.put("logo", logoSlice.getSource().getUrl());
            }
            result.put("reels", new JMNumberArray(reelsMatrix));
            result.put("paylines", paylines);
            result.put("symbols", symbols);
            result.put("serverType", GameContext.config().getServerType().name());

            sendRequest("parent", result.toString(), null);
        }
    }

    public void sendState(IUserInterface userInterface) {
        if (sendGameState) {
            // State is read from DefaultUI widgets (autoplay slider, bet controls, reels
            // controller, buttons), so any other interface gets a warning and no message.
            if (!(userInterface instanceof DefaultUI)) {
                Logger.warn("[SlotPlatformMessenger] Cannot send state: ui is not supported");
                return;
            }
            final DefaultUI ui = (DefaultUI) userInterface;

            final JMObject<JMNode> result = new JMBasicObject();
            result.put("classifier", "setState");

            // autoPlay and fgSpin are sent as JSON null when the matching mode is absent, and
            // otherwise as the number of spins left.
            JMNode autoPlayValue = JMNull.NULL;
            ReelsSpinMode autoPlayMode = SlotGame.state().getAutoPlayMode();
            if (autoPlayMode != null) {
                autoPlayValue = JMNumber.valueOf(autoPlayMode.getSpinsLeft());
            }
            final JMBasicObject<JMNode> autoplaySliderState = new JMBasicObject<JMNode>();
            // The slider's selectable spin counts are sent together with the index of the current
            // one.
            autoplaySliderState.put("autoPositions", new JMNumberArray(ui.getAutoplay().getSlider().getValues()));
            autoplaySliderState.put("currPosition", ui.getAutoplay().getSlider().getIndex());

            JMNode freeSpinsValue = JMNull.NULL;
            ReelsSpinFeatureMode freeSpinsMode = SlotGame.state().getFreeSpinsMode();
            if (freeSpinsMode != null) {
                freeSpinsValue = JMNumber.valueOf(freeSpinsMode.getSpinsLeft());
            }

            String currentGameMode;
            // Re-spin takes precedence over free spins, which take precedence over general, when
            // more than one applies.
            if (SlotGame.state().isFeatureActive("re-spin")) {
                currentGameMode = "re_spin";
            } else if (SlotGame.state().isFreeSpins()) {
                currentGameMode = "free_spins";
            } else {
                currentGameMode = "general";
            }

            result.put("balance", GameContext.user().getBalance().getAmount());
            // Sent as the enum ordinal, so reordering the game mode constants changes the number
            // the parent receives.
            result.put("balanceType", GameContext.user().getGameMode().ordinal());
            // Falls back to the configured demo currency sign when the money format has none.
            result.put("currency", GameContext.moneyFormat().getCurrencySign() != null ? GameContext.moneyFormat().getCurrencySign() : GameContext.config().getDemoCurrencySign());
            result.put("lineBet", SlotGame.engine().getBet().getBetPerLine());
            result.put("totalLines", SlotGame.engine().getBet().getLines());
            result.put("totalBet", SlotGame.engine().getBet().getTotalBet());
            result.put("turboMode", GameContext.settings().isTurbo());
            result.put("autoPlay", autoPlayValue);
            result.put("autoCurrentSpin", autoplaySliderState);
            result.put("fgSpin", freeSpinsValue);
            // Each button flag is true when the control is enabled. Coin-size buttons are included
            // only when coin sizes are supported, and line buttons only when lines are not fixed;
            // otherwise those keys are absent.
            if (SlotGame.config().isCoinSizeSupported()) {
                result.put("betPlusButton", !ui.getBetControls().get(BetControls.Control.COIN_SIZE_PLUS).isDisabled());
                result.put("betMinusButton", !ui.getBetControls().get(BetControls.Control.COIN_SIZE_MINUS).isDisabled());
            }
            if (!SlotGame.config().isFixedLines()) {
                result.put("linePlusButton", !ui.getBetControls().get(BetControls.Control.LINES_PLUS).isDisabled());
                result.put("lineMinusButton", !ui.getBetControls().get(BetControls.Control.LINES_MINUS).isDisabled());
            }
            result.put("reelState", ui.getReelsController().isReelsSpinning());
            result.put("gameMode", currentGameMode);
            result.put("buttonState", ui.getButtons().getState());

            sendRequest("parent", result.toString(), null);
        }
    }

    public void sendSpinResult(ISpinResult spinResult) {
        // A spin with a total win of zero and no round wins sends nothing. For each round win, the
        // winning slots are sent as [x, y] pairs.
        if (sendGameState && spinResult != null && (spinResult.getTotalWin() != 0 || !spinResult.getRoundWins().isEmpty())) {
            final JMObject<JMNode> result = new JMBasicObject();
            result.put("classifier", "win");
            JMArray<JMNode> wins = new JMBasicArray();
            for (RoundWin win : spinResult.getRoundWins()) {
                JMArray<JMNode> slots = new JMBasicArray();
                for (Slot slot : win.getWinningSlots()) {
                    slots.add(new JMNumberArray(new Number[]{slot.getX(), slot.getY()}));
                }
                JMBasicObject<JMNode> winCfg = new JMBasicObject<JMNode>();
                winCfg.put("line", win.getLineNumber() < 0 ? 0 : win.getLineNumber());
                winCfg.put("positions", slots);
                // winSymbol is null when the round win has no payout.
                winCfg.put("winSymbol", win.getPayout() == null ? null : win.getPayout().getSymbolId());
                winCfg.put("lineWinAmount", win.getWin());
                wins.add(winCfg);
            }
            result.put("currency", GameContext.moneyFormat().getCurrencySign() != null ? GameContext.moneyFormat().getCurrencySign() : GameContext.config().getDemoCurrencySign());
            // A win range at or above the configured big-win level is tagged "bigWin"; anything
            // lower is "normalWin".
            result.put("winType", spinResult.getWinRange() >= SlotGame.config().getAnimationsConfig().getBigWinLevel() ? "bigWin" : "normalWin");
            result.put("winAmount", spinResult.getTotalWin());
            // Feature wins are 0 when the free-spin bonus or free-spins mode is absent.
            result.put("fsbWin", getFeatureWin(SlotGame.state().getFSBonusMode()));
            result.put("fgWin", getFeatureWin(SlotGame.state().getFreeSpinsMode()));
            result.put("winLine", wins);
            sendRequest("parent", result.toString(), null);
        }
    }

    public void sendGameMenuState(final String menuId, final boolean opened) {
        if (sendGameState) {
            final JMObject<JMNode> result = new JMBasicObject();
            // The classifier encodes whether the menu opened or closed, and menuType names the
            // menu.
            result.put("classifier", opened ? "openMenu" : "closeMenu");
            result.put("menuType", menuId);

            sendRequest("parent", result.toString(), null);
        }
    }

    /**
     * Returns the mode's feature win, or 0 when there is no mode.
     */
    protected long getFeatureWin(ReelsSpinFeatureMode mode) {
        return mode != null ? mode.getFeatureWin() : 0;
    }

}
