// Stand-in for the uicore engine: builds a widget tree from a JSON layout by reflection.
package com.bralevo.ngm.uicore.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Layouts {

    private Layouts() {
    }

    // A node: "class" (fully qualified, default Panel), "id", "children"; the whole node goes to setup().
    // Children are built and added first, so a widget's setup can look them up.
    @SuppressWarnings("unchecked")
    public static Widget build(JMObject<JMNode> node) {
        String cls = node.getString("class");
        Widget w;
        try {
            w = (Widget) Class.forName(cls != null ? cls : "com.bralevo.ngm.uicore.widget.parents.Panel")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Cannot create widget " + cls + " (id " + node.getString("id") + ")", e);
        }
        w.setId(node.getString("id"));
        if (node.isArray("children")) {
            if (!(w instanceof ParentWidget)) {
                throw new IllegalArgumentException(cls + " cannot hold children (id " + w.getId() + ")");
            }
            for (JMNode child : (JMArray<JMNode>) node.get("children")) {
                ((ParentWidget) w).addChildren(build(JMM.toObject(child)));
            }
        }
        w.setup(node);
        return w;
    }

    public static Widget load(String resourcePath) {
        return build(JMM.parse(readResource(resourcePath)));
    }

    static String readResource(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        InputStream in = Layouts.class.getClassLoader().getResourceAsStream(p);
        if (in == null) {
            throw new IllegalArgumentException("No layout resource " + path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
