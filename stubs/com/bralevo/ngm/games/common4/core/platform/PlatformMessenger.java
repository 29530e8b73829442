// Stand-in for the maker's common game core: talks to the page that embeds the game (one JSON message with a "classifier" per call) and turns the page's messages into events.
package com.bralevo.ngm.games.common4.core.platform;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.games.common4.core.platform.events.CloseButtonEvent;
import com.bralevo.ngm.games.common4.core.platform.events.CloseSceneEvent;
import com.bralevo.ngm.games.common4.core.platform.events.StartFreeSpinsBonusEvent;
import com.bralevo.ngm.games.common4.core.platform.events.StopAutoPlayEvent;
import com.bralevo.ngm.games.common4.core.platform.events.UpdateFreeSpinsBonusEvent;
import com.bralevo.ngm.games.common4.core.platform.requests.PerformActionRequest;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class PlatformMessenger {

    public static final String PARENT = "parent";

    protected final IRemoteMessenger<String> messenger;
    private final Map<String, PerformActionRequest> actions = new HashMap<String, PerformActionRequest>();
    private boolean menuEnabled = true;
    private boolean controlsEnabled = true;

    public PlatformMessenger(IRemoteMessenger<String> messenger) {
        this.messenger = messenger;
        if (messenger != null) {
            messenger.setReceiver(new IMessageCallback<String>() {
                @Override
                public void onMessage(String message) {
                    receive(message);
                }
            });
        }
    }

    // The page's {"classifier": "performAction", "action": name, "params": {..}} runs the request registered under name.
    public void registerAction(PerformActionRequest request) {
        actions.put(request.getActionName(), request);
    }

    public void sendRequest(String target, String payload, IMessageCallback<String> callback) {
        if (messenger != null) {
            messenger.send(target, payload, callback);
        }
    }

    protected void send(JMObject<JMNode> msg, IMessageCallback<String> callback) {
        sendRequest(PARENT, msg.toString(), callback);
    }

    // {"classifier": classifier, key: value} (key null: the classifier only).
    protected static JMObject<JMNode> message(String classifier, String key, Object value) {
        JMObject<JMNode> msg = new JMBasicObject<JMNode>();
        msg.put("classifier", classifier);
        if (value instanceof Boolean) {
            msg.put(key, (Boolean) value);
        } else if (value instanceof Number) {
            msg.put(key, (Number) value);
        } else if (key != null) {
            msg.put(key, (String) value);
        }
        return msg;
    }

    // menu: the page's own UI elements; controls: the game's user controls. null keeps the last state.
    public void sendSetUiElementsStateRequest(Boolean menu, Boolean controls) {
        menuEnabled = menu != null ? menu : menuEnabled;
        controlsEnabled = controls != null ? controls : controlsEnabled;
        JMObject<JMNode> msg = message("setUiElementsState", "menu", menuEnabled);
        msg.put("controls", controlsEnabled);
        send(msg, null);
    }

    public void sendGameBusyRequest(boolean busy) {
        send(message("gameBusy", "busy", busy), null);
    }

    public void animationFinished() {
        send(message("animationFinished", null, null), null);
    }

    // The page's reply {"allow": true|false} decides; without a page autoplay is allowed at once.
    public void autoPlayStartRequest(long totalBet, final Handler<Boolean> allow) {
        if (messenger == null || !messenger.isConnected()) {
            allow.handle(true);
            return;
        }
        send(message("autoPlayStart", "totalBet", totalBet), new IMessageCallback<String>() {
            @Override
            public void onMessage(String reply) {
                allow.handle(JMM.parse(reply).getBoolean("allow", false));
            }
        });
    }

    public void autoPlayStopped() {
        send(message("autoPlayStopped", null, null), null);
    }

    public void jackpotWon(long amount) {
        send(message("jackpotWon", "amount", amount), null);
    }

    public void sendStartFSBRequest(boolean success) {
        send(message("startFSB", "success", success), null);
    }

    public void sendStopFSBRequest(int remainingRounds) {
        send(message("stopFSB", "remainingRounds", remainingRounds), null);
    }

    // onClosed (may be null) runs when the page answers that the player closed the message, at once without a page.
    public void sendInfoMessageRequest(String text, final Handler<ActionEvent> onClosed) {
        send(message("infoMessage", "text", text), onClosed == null ? null : new IMessageCallback<String>() {
            @Override
            public void onMessage(String reply) {
                onClosed.handle(new ActionEvent());
            }
        });
        if (onClosed != null && (messenger == null || !messenger.isConnected())) {
            onClosed.handle(new ActionEvent());
        }
    }

    public void showCloseButton(boolean show) {
        send(message("showCloseButton", "show", show), null);
    }

    public void sendActiveSceneRequest(String sceneId) {
        send(message("activeScene", "sceneId", sceneId), null);
    }

    // A message from the page: its "classifier" picks the event or the action.
    protected void receive(String message) {
        JMObject<JMNode> msg = JMM.parse(message);
        String classifier = msg != null ? msg.getString("classifier") : null;
        if ("closeButton".equals(classifier)) {
            Events.fire(new CloseButtonEvent());
        } else if ("closeScene".equals(classifier)) {
            Events.fire(new CloseSceneEvent());
        } else if ("stopAutoPlay".equals(classifier)) {
            Events.fire(new StopAutoPlayEvent());
        } else if ("startFSB".equals(classifier)) {
            Events.fire(new StartFreeSpinsBonusEvent(msg.getInt("freeSpinsCount", 0)));
        } else if ("updateFSB".equals(classifier)) {
            Events.fire(new UpdateFreeSpinsBonusEvent(msg.getInt("freeSpinsCount", 0)));
        } else if ("performAction".equals(classifier) && actions.containsKey(msg.getString("action"))) {
            JMObject<JMNode> params = msg.get("params") != null ? JMM.toObject(msg.get("params")) : null;
            actions.get(msg.getString("action")).performAction(params != null ? params : new JMBasicObject<JMNode>(),
                    new IMessageCallback<String>() {
                        @Override
                        public void onMessage(String reply) {
                            sendRequest(PARENT, reply, null);
                        }
                    });
        } else {
            Logger.warn("[PlatformMessenger] Unknown message from the page: " + message);
        }
    }
}
