// Stand-in for the uicore engine: the project config and the virtual clock, advanced by the host in 16 ms frames.
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.utils.timer.Timer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Project {

    public static final int FRAME_MS = 16;

    private static JMObject<JMNode> config;
    private static double now;
    private static boolean paused;
    private static final List<Runnable> LATER = new ArrayList<>();
    private static final List<Task> TIMERS = new ArrayList<>();
    private static final List<TickHandler> TICKS = new ArrayList<>();

    private Project() {
    }

    // Host side: loads the project config from the classpath and starts from a clean engine at time 0.
    public static void load(String resourcePath) {
        config = JMHelper.asObject(JMHelper.parse(readResource(resourcePath)));
        now = 0;
        paused = false;
        LATER.clear();
        TIMERS.clear();
        TICKS.clear();
        Animation.clearAll();
        Events.reset();
        Audio.reset();
        Resources.reset();
        Scenes.reset();
        Stage.reset();
    }

    // Host side: moves the clock by ms in frames of at most 16 ms (0 runs one frame without moving it).
    public static void advance(int ms) {
        int left = ms;
        do {
            int dt = Math.min(FRAME_MS, Math.max(left, 0));
            now += dt;
            frame(dt);
            left -= dt;
        } while (left > 0);
    }

    private static void frame(int dt) {
        List<Runnable> batch = new ArrayList<>(LATER);
        LATER.clear();
        for (Runnable r : batch) {
            r.run();
        }
        Task due;
        while ((due = nextDue()) != null) {
            if (due.period > 0) {
                due.at += due.period;
            } else {
                TIMERS.remove(due);
            }
            due.action.run();
        }
        for (TickHandler t : new ArrayList<>(TICKS)) {
            if (TICKS.contains(t)) {
                t.onTick(dt);
            }
        }
        Audio.update(now);
        Animation.animateAll((float) now);
    }

    private static Task nextDue() {
        Task best = null;
        for (Task t : TIMERS) {
            if (t.at <= now && (best == null || t.at < best.at)) {
                best = t;
            }
        }
        return best;
    }

    static String readResource(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        InputStream in = Project.class.getClassLoader().getResourceAsStream(p);
        if (in == null) {
            throw new IllegalArgumentException("No classpath resource " + path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    public static JMObject<JMNode> config() {
        return config;
    }

    // "#a/b" or "a/b": the node at that path of the project config, or null.
    public static JMNode jmm(String path) {
        JMNode node = config;
        String p = path.startsWith("#") ? path.substring(1) : path;
        for (String key : p.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!JMHelper.isObject(node)) {
                return null;
            }
            node = JMHelper.asObject(node).get(key);
        }
        return node;
    }

    public static double now() {
        return now;
    }

    public static boolean isPaused() {
        return paused;
    }

    // Host side: the app going to the background and back.
    public static void setPaused(boolean p) {
        paused = p;
    }

    public static void runLater(Runnable r) {
        LATER.add(r);
    }

    public static Timer.Handle runAfter(int ms, Runnable r) {
        return schedule(ms, 0, r);
    }

    public static Timer.Handle runEvery(int ms, Runnable r) {
        return schedule(ms, Math.max(ms, 1), r);
    }

    private static Timer.Handle schedule(int ms, int period, Runnable r) {
        final Task t = new Task(now + ms, period, r);
        TIMERS.add(t);
        return new Timer.Handle() {
            @Override
            public void cancel() {
                TIMERS.remove(t);
            }
        };
    }

    public static void addTickHandler(TickHandler h) {
        TICKS.add(h);
    }

    public static void removeTickHandler(TickHandler h) {
        TICKS.remove(h);
    }

    private static final class Task {
        double at;
        final int period;
        final Runnable action;

        Task(double at, int period, Runnable action) {
            this.at = at;
            this.period = period;
            this.action = action;
        }
    }
}
