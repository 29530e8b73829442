/*
 * Shows a draggable overlay of reel rotation and line animation settings, filled from the game
 * configuration, and writes the edited values back when any close button is pressed. The
 * constructor creates its own ReelsRotationConfig, gets the animation config and prepares an empty
 * snapshot object. init fills the reel config from the DEFAULT entry, copies the original
 * animation values into the snapshot, wires the close buttons and fills the widgets, in that
 * order. Other code reads the result through getReelsConfig and the two use-custom checks, both of
 * which return false in turbo mode.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.utils.StringUtils;
import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.view.DebugConfigView;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.animation.DragWithSmoothAnimation;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.utils.Converter;
import com.bralevo.utils.binding.ObservableValue;
import com.bralevo.utils.binding.properties.PropertyConverter;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.List;

public class DebugConfigScene<T extends DebugConfigView> extends Scene<T> {

    public static final String SPLITTER = ",";

    /**
     * Drag behaviour for the main panel; it listens to events only between onShow and onHide.
     */
    protected DragWithSmoothAnimation dragAnimation;

    private ReelsRotationConfig reelsCfg;

    /**
     * Snapshot of the animation values taken in initDefault; it fills the animation widgets and
     * restores animationCfg when custom animations are off.
     */
    private SlotGameConfiguration.Animations defaultAnimationCfg;

    /**
     * Animation config obtained from the game configuration; it is overwritten each time the
     * overlay is closed.
     */
    private SlotGameConfiguration.Animations animationCfg;

    public DebugConfigScene() {
        reelsCfg = SlotGame.config().createReelsRotationConfigurations();
        defaultAnimationCfg = new SlotGameConfiguration.Animations();
        animationCfg = SlotGame.config().getAnimationsConfig();
    }

    @Override
    public void onShow() {
        // Stops the first child of the root from passing events on.
        view().root().getChildren().get(0).setPropagative(false);
        Events.registerListener(dragAnimation);
    }

    @Override
    public void onHide() {
        Events.unregisterListener(dragAnimation);
    }

    @Override
    public void init() {
        dragAnimation = new DragWithSmoothAnimation(view().mainpanel());
        // Fills the local reel config from the entry keyed by the DEFAULT constant's string form,
        // before fillDefaultValues reads it into the widgets.
        reelsCfg.setup(SlotGame.config().getReelsRotationConfigurations().get(ReelsRotationConfig.ReelConfig.DEFAULT.toString()));
        // initDefault must run before fillDefaultValues, which reads the snapshot for the toggle
        // widgets.
        initDefault();
        addHandlers();
        fillDefaultValues();
    }

    protected void initDefault() {
        defaultAnimationCfg.setFastLineToggleDuration(animationCfg.getFastLineToggleDuration());
        defaultAnimationCfg.setLineToggleDuration(animationCfg.getLineToggleDuration());
        defaultAnimationCfg.setLineToggleInFG(animationCfg.getLineToggleInFG());
        defaultAnimationCfg.setMatchToggleDurToWinSound(animationCfg.isMatchToggleDurToWinSound());
    }

    private void addHandlers() {
        for (Button btn : view().closeBtns()) {
            btn.setOnAction(new Handler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // Reel values are always written into reelsCfg, and useCustomReelsConfig
                    // decides later whether they are used. Animation values are written only when
                    // custom animations are on; otherwise the snapshot values are restored.
                    fillCustomValues();
                    if (useCustomAnimationsConfig()) {
                        fillCustomAnimationsConfig();
                    } else {
                        fillDefaultAnimationsConfig();
                    }
                    Stage.removeOverlay(DebugConfigScene.this);
                }
            });
        }
    }

    private void fillCustomAnimationsConfig() {
        // Slider values are cast to int, dropping any fraction: 250.7 becomes 250.
        animationCfg.setFastLineToggleDuration((int) view().firstToggle().getValue());
        animationCfg.setLineToggleDuration((int) view().secondToggle().getValue());
        animationCfg.setLineToggleInFG((int) view().lineFocusInFG().getValue());
        // Without a match checkbox in the view, the snapshot value is kept.
        animationCfg.setMatchToggleDurToWinSound(
                view().match() != null ? view().match().isSelected() : defaultAnimationCfg.isMatchToggleDurToWinSound());
    }

    protected void fillDefaultAnimationsConfig() {
        animationCfg.setFastLineToggleDuration(defaultAnimationCfg.getFastLineToggleDuration());
        animationCfg.setLineToggleDuration(defaultAnimationCfg.getLineToggleDuration());
        animationCfg.setLineToggleInFG(defaultAnimationCfg.getLineToggleInFG());
        animationCfg.setMatchToggleDurToWinSound(defaultAnimationCfg.isMatchToggleDurToWinSound());
    }

    public boolean useCustomReelsConfig() {
        // Turbo mode overrides the switch: selected while turbo is on still gives false.
        return view().switchReelsCfgBtn().isSelected() && !GameContext.settings().isTurbo();
    }

    public boolean useCustomAnimationsConfig() {
        return view().switchAnimationsCfgBtn().isSelected() && !GameContext.settings().isTurbo();
    }

    public ReelsRotationConfig getReelsConfig() {
        return reelsCfg;
    }

    private void fillDefaultValues() {
        // The highest slice index over all symbols sets the blurring range: symbols with 1 and 4
        // slices give 0 to 3. With no symbols, or only one-slice symbols, the range is 0 to 0.
        int maxBlurringLevel = 0;
        for (Symbol symbol : SlotGame.config().getSymbols().values()) {
            maxBlurringLevel = Math.max(maxBlurringLevel, symbol.getSlices().size()-1);
        }
        view().blurringLevel().initValues(0, maxBlurringLevel, 1);
        // The label shows the selector's current value, re-read on each index change; the number
        // passed to convert is ignored.
        view().blurringLabel().textProperty().bind(new PropertyConverter<Number, String>((ObservableValue) view().blurringLevel().indexProperty()) {
            @Override
            public String convert(Number data) {
                return view().blurringLevel().getValue().toString();
            }
        });
        view().blurringLevel().setIndex(reelsCfg.getBlurringLevel());
        view().reelsSpeed().setValue(reelsCfg.getSpeed());
        view().reelsDirections().setText(StringUtils.listToCSV(reelsCfg.getDirections()));
        view().firstReelDuration().setValue(reelsCfg.getFirstReelDuration());
        view().nextReelStartDelay().setText(StringUtils.listToCSV(reelsCfg.getNextReelStartDelay()));
        view().nextReelStopDelay().setText(StringUtils.listToCSV(reelsCfg.getNextReelStopDelay()));
        view().startTiltDelay().setValue(reelsCfg.getStartTiltDelay());
        view().startTiltDuration().setValue(reelsCfg.getStartTiltDuration());
        view().endTiltDuration().setValue(reelsCfg.getEndTiltDuration());
        view().startTiltSize().setValue(reelsCfg.getStartTiltSize());
        view().endTiltSize().setValue(reelsCfg.getEndTiltSize());
        view().forceEndTilt().setSelected(reelsCfg.isForceEndTilt());
        view().anticipationStartSpeed().setValue(reelsCfg.getAnticipationStartSpeed());
        view().anticipationEndSpeed().setValue(reelsCfg.getAnticipationEndSpeed());
        view().anticipationAccDuration().setValue(reelsCfg.getAnticipationAccDuration());
        view().anticipationTime().setValue(reelsCfg.getAnticipationTime());
        // The animation widgets start from the snapshot, not from the reel config.
        view().firstToggle().setValue(defaultAnimationCfg.getFastLineToggleDuration());
        view().secondToggle().setValue(defaultAnimationCfg.getLineToggleDuration());
        view().lineFocusInFG().setValue(defaultAnimationCfg.getLineToggleInFG());
        if (view().match() != null) {
            view().match().setSelected(defaultAnimationCfg.isMatchToggleDurToWinSound());
        }
    }

    private void fillCustomValues() {
        reelsCfg.setBlurringLevel(view().blurringLevel().getValue());
        reelsCfg.setSpeed(view().reelsSpeed().getValue());
        // Text fields are parsed with the current values as fallback, so input that fails leaves
        // the setting unchanged.
        reelsCfg.setDirections(setDirections(view().reelsDirections(), reelsCfg.getDirections()));
        reelsCfg.setFirstReelDuration((int) view().firstReelDuration().getValue());
        reelsCfg.setNextReelStartDelay(setReelDelays(view().nextReelStartDelay(), reelsCfg.getNextReelStartDelay()));
        reelsCfg.setNextReelStopDelay(setReelDelays(view().nextReelStopDelay(), reelsCfg.getNextReelStopDelay()));
        reelsCfg.setStartTiltDelay((int) view().startTiltDelay().getValue());
        reelsCfg.setStartTiltDuration((int) view().startTiltDuration().getValue());
        reelsCfg.setEndTiltDuration((int) view().endTiltDuration().getValue());
        reelsCfg.setStartTiltSize(view().startTiltSize().getValue());
        reelsCfg.setEndTiltSize(view().endTiltSize().getValue());
        reelsCfg.setForceEndTilt(view().forceEndTilt().isSelected());
        reelsCfg.setAnticipationStartSpeed((int) view().anticipationStartSpeed().getValue());
        reelsCfg.setAnticipationEndSpeed((int) view().anticipationEndSpeed().getValue());
        reelsCfg.setAnticipationAccDuration((int) view().anticipationAccDuration().getValue());
        reelsCfg.setAnticipationTime((int) view().anticipationTime().getValue());
    }

    /**
     * Parses comma-separated integers. When parsing returns null it logs and keeps the previous
     * list, and the field is rewritten from the result, so unparsable text is replaced by the
     * previous delays.
     */
    private List<Integer> setReelDelays(TextInput textInput, List<Integer> defaultDelays) {
        List<Integer> inputDelays = StringUtils.csvToList(textInput.getText(),
                StringUtils.StringConverter.TO_INT);
        if (inputDelays == null) {
            Logger.info("[DebugConfigScene] Cannot parse delays");
            inputDelays = defaultDelays;
        }
        textInput.setText(StringUtils.listToCSV(inputDelays));
        return inputDelays;
    }

    /**
     * Any token other than UP, ignoring case, becomes DOWN, so "up,x,Up" gives UP, DOWN, UP. The
     * list is kept only if its length equals the reel count: with five reels, three entries fall
     * back to defValue.
     */
    private List<Dir> setDirections(TextInput textInput, List<Dir> defValue) {
        List<Dir> directions = StringUtils.csvToList(textInput.getText(), new Converter<String, Dir>() {
            @Override
            public Dir convert(String s) {
                return (s.toUpperCase().equals(Dir.UP().name()) ? Dir.UP() : Dir.DOWN());
            }
        });
        if (directions == null || (directions.size() != SlotGame.engine().getDisplay().getReels().size())) {
            directions = defValue;
        }
        textInput.setText(StringUtils.listToCSV(directions));
        return directions;
    }
}
