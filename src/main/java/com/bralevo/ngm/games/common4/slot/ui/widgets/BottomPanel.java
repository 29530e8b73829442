package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.binding.listeners.InvalidationListener;

/**
 * The bottom info strip: balance, total bet, win and the free-spins-bonus counters. It shows the
 * total bet itself; the other labels are set by the UI through get(Element).
 */
public class BottomPanel extends Panel {

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                SlotGame.engine().getBet().addListener(new InvalidationListener<Bet>() {
                    @Override
                    public void invalidated(Bet bet) {
                        showBet();
                    }
                });
                showBet();
            }
        });
    }

    protected void showBet() {
        Widget bet = get(Element.BET);
        if (bet instanceof Labeled) {
            ((Labeled) bet).setText(SlotGame.formatAmount(SlotGame.engine().getBet().getTotalBet()));
        }
    }

    /**
     * The element's widget, or null when the layout has none.
     */
    public Widget get(Element element) {
        return lookup(element.getId());
    }

    public enum Element {

        BALANCE("bottom.balance"),
        BET("bottom.bet"),
        WIN("bottom.win"),
        FSB_SPINS_LEFT("bottom.fsb.spins_left"),
        FSB_WIN_VALUE("bottom.fsb.win");

        private String id;

        Element(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
