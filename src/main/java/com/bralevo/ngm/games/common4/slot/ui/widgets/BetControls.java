package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.events.StopAllAnimationsEvent;
import com.bralevo.ngm.games.common4.core.ui.widgets.ReversePanel;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.concurrent.Handler;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Coin size and lines plus/minus buttons with their value labels. A button is enabled while the
 * bet allows its step and the panel is not disabled; a click sets the bet through the engine.
 */
public class BetControls extends ReversePanel {

    protected Map<Control, Widget> controls;
    protected boolean locked;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // The children are added after setup, so they are looked up on a later frame (or on the
        // first get).
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                configureControls();
            }
        });
    }

    protected void configureControls() {
        if (controls != null) {
            return;
        }
        controls = new EnumMap<Control, Widget>(Control.class);
        for (final Control control : Control.values()) {
            Widget widget = lookup(control.getId());
            controls.put(control, widget);
            if (widget != null && control.isButton()) {
                widget.addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                    @Override
                    public void handle(ClickEvent event) {
                        step(control);
                    }
                });
            }
        }
        SlotGame.engine().getBet().addListener(new InvalidationListener<Bet>() {
            @Override
            public void invalidated(Bet bet) {
                updateControls();
            }
        });
        updateControls();
    }

    public <T extends Widget> T get(Control control) {
        configureControls();
        return (T) controls.get(control);
    }

    protected void step(Control control) {
        if (locked || !isAllowed(control)) {
            return;
        }
        // Win lines and animations of the last round are cleared before the bet changes.
        Events.fire(new StopAllAnimationsEvent());
        Bet bet = SlotGame.engine().getBet();
        List<Integer> sizes = SlotGame.config().getCoinSizes();
        int index = sizes.indexOf(bet.getCoinSize());
        switch (control) {
            case COIN_SIZE_PLUS:
                SlotGame.engine().setCoinSize(sizes.get(index + 1));
                break;
            case COIN_SIZE_MINUS:
                SlotGame.engine().setCoinSize(sizes.get(index - 1));
                break;
            case LINES_PLUS:
                SlotGame.engine().setLines(bet.getLines() + 1);
                break;
            case LINES_MINUS:
                SlotGame.engine().setLines(bet.getLines() - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Whether the bet has a next step for this button: a larger or smaller configured coin size,
     * or one line more (up to the paylines) or less (down to 1).
     */
    protected boolean isAllowed(Control control) {
        Bet bet = SlotGame.engine().getBet();
        List<Integer> sizes = SlotGame.config().getCoinSizes();
        int index = sizes.indexOf(bet.getCoinSize());
        boolean coins = SlotGame.config().isCoinSizeSupported() && index >= 0;
        boolean lines = !SlotGame.config().isFixedLines();
        switch (control) {
            case COIN_SIZE_PLUS:
                return coins && index < sizes.size() - 1;
            case COIN_SIZE_MINUS:
                return coins && index > 0;
            case LINES_PLUS:
                return lines && bet.getLines() < SlotGame.config().getPaylines().size();
            case LINES_MINUS:
                return lines && bet.getLines() > 1;
            default:
                return true;
        }
    }

    protected void updateControls() {
        Bet bet = SlotGame.engine().getBet();
        for (Control control : Control.values()) {
            Widget widget = controls.get(control);
            if (widget != null && control.isButton()) {
                widget.setDisabled(locked || !isAllowed(control));
            }
        }
        if (controls.get(Control.COIN_SIZE_VALUE) != null) {
            ((Labeled) controls.get(Control.COIN_SIZE_VALUE)).setText(SlotGame.formatAmount(bet.getCoinSize()));
        }
        if (controls.get(Control.LINES_VALUE) != null) {
            ((Labeled) controls.get(Control.LINES_VALUE)).setText(String.valueOf(bet.getLines()));
        }
    }

    /**
     * Disabling the panel disables every button; enabling it again leaves the buttons the bet
     * does not allow disabled.
     */
    @Override
    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        locked = disabled;
        if (controls != null) {
            updateControls();
        }
    }

    public enum Control {

        COIN_SIZE_PLUS("bet.coin.plus"),
        COIN_SIZE_MINUS("bet.coin.minus"),
        LINES_PLUS("bet.lines.plus"),
        LINES_MINUS("bet.lines.minus"),
        COIN_SIZE_VALUE("bet.coin.value"),
        LINES_VALUE("bet.lines.value");

        private String id;

        Control(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public boolean isButton() {
            return ordinal() <= LINES_MINUS.ordinal();
        }
    }
}
