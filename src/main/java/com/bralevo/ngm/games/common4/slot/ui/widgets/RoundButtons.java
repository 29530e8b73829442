/*
 * Panel that registers five round buttons by id, and whose string state names the one button to
 * show. Setting the state hides the old button and shows the new one. Showing or hiding a button
 * directly updates the state in turn, and the localUpdate flag stops each side from feeding back
 * into the other. Each round button also gets an animator chosen by its id.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.ui.animation.widget.button.DefaultAnimator;
import com.bralevo.ngm.games.common4.slot.ui.animation.widget.button.SpinAnimator;
import com.bralevo.ngm.games.common4.slot.ui.animation.widget.button.StartAnimator;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;

import java.util.HashMap;
import java.util.Map;

public class RoundButtons extends Panel {

    public interface Buttons {

        String SPIN = "spin";
        String STOP = "stop";
        String START = "start";
        String AUTOPLAY_STOP = "autoplay.stop";
        String AUTOPLAY_START = "autoplay.start";
    }

    protected Map<String, Widget> buttons = new HashMap<String, Widget>();
    protected ObjectProperty<String> state = new ObjectProperty<String>() {
        @Override
        protected void updateValue(String newValue) {
            // Setting the id that is already current still forces its button visible.
            if (newValue != null && newValue.equals(getValue())) {
                getButton(getValue()).setVisible(true);
            }
            super.updateValue(newValue);
        }

        @Override
        protected void fireChange(String vOld, String vNew) {
            // Outside a local update, a call such as setState("stop") while "spin" is current
            // hides spin and shows stop. Spin's own visibility listener sees localUpdate set and
            // leaves the state alone. Listeners are notified in either case.
            if (!localUpdate) {
                localUpdate = true;
                if (vOld != null) {
                    getButton(vOld).setVisible(false);
                }
                if (vNew != null) {
                    getButton(vNew).setVisible(true);
                }
                localUpdate = false;
            }
            super.fireChange(vOld, vNew);
        }
    };
    // Guards against re-entrant updates between the state and the buttons' visibility
    protected boolean localUpdate;
    /**
     * Makes init run only once, even if setup is called again.
     */
    protected boolean initialized;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (!initialized) {
            initialized = true;
            init();
        }
    }

    protected void init() {
        addButtons(Buttons.SPIN, Buttons.STOP, Buttons.START, Buttons.AUTOPLAY_STOP, Buttons.AUTOPLAY_START);
        setState(Buttons.SPIN);
    }

    protected void addButtons(String... ids) {
        for (String id : ids) {
            final Widget btn = lookup(id);
            if (btn != null) {
                // Each button starts hidden. init then shows the spin button by setting the state.
                btn.setVisible(false);
                if (btn instanceof RoundButton) {
                    ((RoundButton) btn).setButtonAnimator(createButtonAnimator((RoundButton) btn));
                }
                btn.visibleProperty().addListener(new InvalidationListener<BooleanProperty>() {
                    @Override
                    public void invalidated(BooleanProperty property) {
                        // A button shown from outside becomes the state. For example, if spin is
                        // current and stop.setVisible(true) is called, spin is hidden and the
                        // state becomes the button's id. fireChange skips its own toggling because
                        // the flag is set. Hiding a button from outside sets the state to null.
                        if (!localUpdate) {
                            localUpdate = true;
                            if (property.getValue()) {
                                Widget current = getCurrent();
                                if (current != null) {
                                    current.setVisible(false);
                                }
                                setState(btn.getId());
                            } else {
                                setState(null);
                            }
                            localUpdate = false;
                        }
                    }
                });
                buttons.put(id, btn);
            }
        }
    }

    /**
     * The choice uses the button's own id. Spin gets the spin animator, and start and both
     * autoplay buttons get the start animator. Stop, any other id and a null id get the default
     * animator.
     */
    protected RoundButton.Animator createButtonAnimator(RoundButton btn) {
        String id = btn.getId();
        if (id != null) {
            if (id.equals(Buttons.SPIN)) {
                return new SpinAnimator(btn);
            } else if (id.equals(Buttons.START)
                    || id.equals(Buttons.AUTOPLAY_STOP)
                    || id.equals(Buttons.AUTOPLAY_START)) {
                return new StartAnimator(btn);
            }
        }
        return new DefaultAnimator(btn);
    }

    public Widget getCurrent() {
        return getButton(getState());
    }

    public Widget getButton(String id) {
        return buttons.get(id);
    }

    /**
     * Returns null when no button is registered under the id or the button is not a round button.
     */
    public RoundButton.Animator getAnimator(String id) {
        Widget btn = getButton(id);
        return btn instanceof RoundButton
                ? ((RoundButton) btn).getButtonAnimator()
                : null;
    }

    public ObjectProperty<String> stateProperty() {
        return state;
    }

    public String getState() {
        return stateProperty().getValue();
    }

    public void setState(String state) {
        stateProperty().setValue(state);
    }

    public boolean isSnapToPixel() {
        return false;
    }
}
