package com.bralevo.example;

import com.bralevo.ngm.games.common4.slot.project.SlotGameLoader;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.ReelWidget;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.common.Toggle;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.ngm.uicore.widget.parents.MultistatePanel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host of the example game: loads its config, starts the game and reads one command a line
 * from standard input: click ID, type ID TEXT, drag ID X0 Y0 X1 Y1 (points local to the widget), wait
 * MS, platform JSON, screen, quit. Every message the game sends to the page is printed as "page: JSON".
 */
public class ExampleGame implements IRemoteMessenger<String> {

    private final PrintStream out;
    private IMessageCallback<String> receiver;

    public ExampleGame(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("ngm.storage.dir") == null) {
            System.setProperty("ngm.storage.dir", "target/example-storage");
        }
        ExampleGame game = new ExampleGame(System.out);
        game.start(args.length > 0 ? args[0] : "game.json");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && game.command(line.trim())) {
        }
    }

    /**
     * Loads the project config, starts the game and runs the clock until the main scene shows.
     */
    public void start(String config) {
        Project.load(config);
        launch();
    }

    /**
     * Starts the game from the loaded config and runs the clock until the main scene shows, plus
     * one frame for what the scene defers.
     */
    public void launch() {
        launch(SlotMainScene.class);
    }

    /**
     * The same with a game's own main scene.
     */
    public void launch(Class<? extends SlotMainScene> sceneClass) {
        SlotGameLoader.start(this, sceneClass);
        for (int i = 0; i < 100 && Stage.getCurrentScene() == null; i++) {
            Project.advance(Project.FRAME_MS);
        }
        Project.advance(Project.FRAME_MS);
    }

    /**
     * Runs one command line, then one frame; false for quit.
     */
    public boolean command(String line) {
        String[] words = line.split("\\s+", 3);
        String name = words[0];
        if (name.isEmpty() || name.startsWith("#")) {
            return true;
        } else if ("quit".equals(name)) {
            return false;
        } else if ("click".equals(name) && words.length > 1) {
            out.println(Stage.click(words[1]) ? "clicked " + words[1] : "not clickable: " + words[1]);
        } else if ("type".equals(name) && words.length > 1) {
            out.println(Stage.type(words[1], words.length > 2 ? words[2] : "") ? "typed " + words[1] : "no input: " + words[1]);
        } else if ("drag".equals(name) && words.length > 2) {
            String[] at = words[2].split("\\s+");
            boolean dragged = at.length == 4 && Stage.drag(words[1], Float.parseFloat(at[0]), Float.parseFloat(at[1]),
                    Float.parseFloat(at[2]), Float.parseFloat(at[3]));
            out.println(dragged ? "dragged " + words[1] : "not draggable: " + words[1]);
        } else if ("wait".equals(name) && words.length > 1) {
            Project.advance(Integer.parseInt(words[1]));
        } else if ("platform".equals(name) && words.length > 1 && receiver != null) {
            receiver.onMessage(line.substring(name.length()).trim());
        } else if ("screen".equals(name)) {
            for (String shown : screen()) {
                out.println(shown);
            }
        } else {
            out.println("commands: click ID | type ID TEXT | drag ID X0 Y0 X1 Y1 | wait MS | platform JSON | screen | quit");
        }
        Project.advance(Project.FRAME_MS);
        return true;
    }

    /**
     * One line per visible widget of the current scene and the overlays that shows a text or a
     * state: "id: value".
     */
    public static List<String> screen() {
        List<String> lines = new ArrayList<String>();
        List<Scene> scenes = new ArrayList<Scene>();
        scenes.add(Stage.getCurrentScene());
        scenes.addAll(Stage.overlays());
        for (Scene scene : scenes) {
            if (scene != null && scene.view() != null) {
                collect(scene.view().root(), lines);
            }
        }
        return lines;
    }

    private static void collect(Widget widget, List<String> lines) {
        if (widget == null || !widget.isVisible()) {
            return;
        }
        String value = null;
        if (widget instanceof Labeled) {
            value = ((Labeled) widget).getText();
        } else if (widget instanceof TextInput) {
            value = ((TextInput) widget).getText();
        } else if (widget instanceof ReelWidget) {
            value = "stop " + ((ReelWidget) widget).getIndex();
        } else if (widget instanceof MultistatePanel) {
            value = ((MultistatePanel) widget).getState();
        }
        if (widget instanceof Toggle) {
            value = (value == null ? "" : value + " ") + (((Toggle) widget).isSelected() ? "[on]" : "[off]");
        }
        if (value != null && widget.getId() != null) {
            lines.add(widget.getId() + ": " + value + (widget.isDisabled() ? " (disabled)" : ""));
        }
        if (widget instanceof ParentWidget) {
            for (Widget child : ((ParentWidget) widget).getChildren()) {
                collect(child, lines);
            }
        }
    }

    @Override
    public void send(String target, String message, IMessageCallback<String> reply) {
        out.println("page: " + message);
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void setReceiver(IMessageCallback<String> receiver) {
        this.receiver = receiver;
    }
}
