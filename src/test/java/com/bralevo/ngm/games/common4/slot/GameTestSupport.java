package com.bralevo.ngm.games.common4.slot;

import com.bralevo.example.ExampleGame;
import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.uicore.project.Project;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the example game the way its host does and drives it with the host's commands; the
 * messages sent to the page and the screen are read back.
 */
public abstract class GameTestSupport {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    protected ByteArrayOutputStream output;
    protected ExampleGame game;

    @Before
    public void useStorage() {
        System.setProperty("ngm.storage.dir", storage.getRoot().getAbsolutePath());
    }

    @After
    public void clearStorage() {
        System.clearProperty("ngm.storage.dir");
    }

    /**
     * Starts the example game; each override is "key" then its JSON value, put at the top level of
     * the loaded config before the start.
     */
    protected void start(String... overrides) {
        start(SlotMainScene.class, overrides);
    }

    /**
     * The same with a game's own main scene.
     */
    protected void start(Class<? extends SlotMainScene> sceneClass, String... overrides) {
        output = new ByteArrayOutputStream();
        game = new ExampleGame(new PrintStream(output, true));
        Project.load("game.json");
        for (int i = 0; i + 1 < overrides.length; i += 2) {
            ((JMObject<JMNode>) Project.config()).put(overrides[i], JMHelper.parse(overrides[i + 1]));
        }
        game.launch(sceneClass);
    }

    /**
     * Runs host commands, e.g. "click spin", "wait 3000".
     */
    protected void run(String... commands) {
        for (String command : commands) {
            game.command(command);
        }
    }

    /**
     * Types a cheat with the next spin's stops and applies it, then waits for the reels.
     */
    protected void spinWithStops(String stops) {
        run("type cheats.input test " + stops, "click cheats.apply", "wait 6000");
    }

    /**
     * The messages sent to the page so far with that classifier, parsed.
     */
    protected List<JMObject<JMNode>> pageMessages(String classifier) {
        List<JMObject<JMNode>> found = new ArrayList<JMObject<JMNode>>();
        for (String line : output.toString().split("\n")) {
            if (line.startsWith("page: ")) {
                JMObject<JMNode> msg = JMHelper.asObject(JMHelper.parse(line.substring(6)));
                if (classifier.equals(msg.getString("classifier"))) {
                    found.add(msg);
                }
            }
        }
        return found;
    }

    protected JMObject<JMNode> lastPageMessage(String classifier) {
        List<JMObject<JMNode>> found = pageMessages(classifier);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /**
     * The value the screen shows for a widget id, or null when it is not shown.
     */
    protected String screen(String id) {
        for (String line : ExampleGame.screen()) {
            if (line.startsWith(id + ": ")) {
                return line.substring(id.length() + 2);
            }
        }
        return null;
    }
}
