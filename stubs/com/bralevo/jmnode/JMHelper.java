// Stand-in for the maker's JSON-node library: node tests and JSON text in (through Gson) and out.
package com.bralevo.jmnode;

import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMBasicValue;
import com.bralevo.jmnode.nodes.basic.JMNumber;
import com.bralevo.jmnode.nodes.JMNull;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public final class JMHelper {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private JMHelper() {
    }

    public static boolean isNull(JMNode node) {
        return node == null || node == JMNull.NULL;
    }

    public static boolean isObject(JMNode node) {
        return node instanceof JMObject;
    }

    public static boolean isArray(JMNode node) {
        return node instanceof JMArray;
    }

    @SuppressWarnings("unchecked")
    public static JMObject<JMNode> asObject(JMNode node) {
        return node instanceof JMObject ? (JMObject<JMNode>) node : null;
    }

    public static JMValue asValue(JMNode node, JMValue def) {
        return node instanceof JMValue ? (JMValue) node : def;
    }

    // Parses JSON text (comments allowed) into a tree; objects keep the text's field order.
    public static JMNode parse(String json) {
        return fromGson(JsonParser.parseString(json));
    }

    public static String toJson(JMNode node) {
        return GSON.toJson(toGson(node));
    }

    private static JMNode fromGson(JsonElement e) {
        if (e.isJsonObject()) {
            JMBasicObject<JMNode> obj = new JMBasicObject<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                obj.put(f.getKey(), fromGson(f.getValue()));
            }
            return obj;
        }
        if (e.isJsonArray()) {
            JMBasicArray<JMNode> arr = new JMBasicArray<>();
            for (JsonElement item : e.getAsJsonArray()) {
                arr.add(fromGson(item));
            }
            return arr;
        }
        if (e.isJsonNull()) {
            return JMNull.NULL;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            return JMNumber.parse(p.getAsString());
        }
        return p.isBoolean() ? new JMBasicValue(p.getAsBoolean()) : new JMBasicValue(p.getAsString());
    }

    private static JsonElement toGson(JMNode node) {
        if (node instanceof JMObject) {
            JMObject<?> obj = (JMObject<?>) node;
            JsonObject out = new JsonObject();
            for (String key : obj.fields()) {
                out.add(key, toGson(obj.get(key)));
            }
            return out;
        }
        if (node instanceof JMArray) {
            JsonArray out = new JsonArray();
            for (JMNode item : (JMArray<?>) node) {
                out.add(toGson(item));
            }
            return out;
        }
        if (node instanceof JMNumber) {
            return new JsonPrimitive(((JMNumber) node).asNumber());
        }
        if (node instanceof JMBasicValue && ((JMBasicValue) node).isBoolean()) {
            return new JsonPrimitive(((JMBasicValue) node).asBoolean());
        }
        if (node instanceof JMValue) {
            return new JsonPrimitive(((JMValue) node).asText());
        }
        return JsonNull.INSTANCE;
    }
}
