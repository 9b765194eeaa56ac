// Part of the stand-in server (see StubServer): Firebase Realtime Database's JSON tree, which the
// app's client stand-in (com.google.firebase.database.Connection) reads and writes, and the backend
// fills. Every write replaces {".sv": "timestamp"} with the server's time in ms, drops nulls and
// empty objects (a removal also drops the parents it leaves empty), stores arrays as objects keyed
// "0", "1", ..., and moves a change counter that clients poll.
//
// Protocol: GET /db/<path>.json gives the value at the path ("null" when there is none);
// PUT /db/<path>.json replaces it with the body and replies with what was stored; DELETE
// /db/<path>.json removes it; GET /db/.version gives {"version": n}, the number of writes so far.
// Keys in the path are percent-encoded.
package knatree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Database {
    private JsonObject root = new JsonObject();
    private long version;

    public Database(StubServer server) {
    }

    void mount(HttpServer http) {
        http.createContext("/db/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring("/db/".length());
        String method = exchange.getRequestMethod();
        try {
            if (rest.equals(".version") && method.equals("GET")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("version", version());
                Http.json(exchange, 200, reply);
            } else if (!rest.endsWith(".json")) {
                Http.json(exchange, 404, error("not found: " + rest));
            } else {
                String path = rest.substring(0, rest.length() - ".json".length());
                switch (method) {
                    case "GET":
                        Http.json(exchange, 200, orNull(get(path)));
                        break;
                    case "PUT":
                        String body = new String(Http.bytes(exchange), StandardCharsets.UTF_8);
                        set(path, JsonParser.parseString(body));
                        Http.json(exchange, 200, orNull(get(path)));
                        break;
                    case "DELETE":
                        set(path, null);
                        Http.json(exchange, 200, JsonNull.INSTANCE);
                        break;
                    default:
                        Http.json(exchange, 405, error("method not allowed: " + method));
                }
            }
        } catch (JsonParseException | IllegalArgumentException e) {
            Http.json(exchange, 400, error(e.getMessage()));
        }
    }

    private static JsonElement orNull(JsonElement value) {
        return value == null ? JsonNull.INSTANCE : value;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    synchronized long version() {
        return version;
    }

    /** A copy of the value at the path ("a/b/c"; "" is the root), or null when there is none. */
    public synchronized JsonElement get(String path) {
        JsonElement node = root;
        for (String key : keys(path)) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
            if (node == null) {
                return null;
            }
        }
        JsonElement copy = node.deepCopy();
        return copy.isJsonObject() && copy.getAsJsonObject().size() == 0 ? null : copy;
    }

    /** Replaces the value at the path; null, JsonNull or an empty object removes it. */
    public void set(String path, JsonElement value) {
        List<String> keys = keys(path);
        synchronized (this) {
            JsonElement stored = normalize(value, System.currentTimeMillis());
            if (keys.isEmpty()) {
                if (stored != null && !stored.isJsonObject()) {
                    throw new IllegalArgumentException("The root holds an object only");
                }
                root = stored == null ? new JsonObject() : stored.getAsJsonObject();
            } else if (stored == null) {
                remove(keys);
            } else {
                put(keys, stored);
            }
            version++;
        }
    }

    private static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new IllegalArgumentException("Invalid key in path: " + path);
            }
            keys.add(key);
        }
        return keys;
    }

    /** The value as stored: placeholders resolved, nulls and empty objects dropped, arrays made objects. */
    private static JsonElement normalize(JsonElement value, long now) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonPrimitive()) {
            return value.deepCopy();
        }
        JsonObject result = new JsonObject();
        if (value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement child = normalize(array.get(i), now);
                if (child != null) {
                    result.add(String.valueOf(i), child);
                }
            }
        } else {
            JsonObject object = value.getAsJsonObject();
            JsonElement placeholder = object.get(".sv");
            if (object.size() == 1 && placeholder != null && placeholder.isJsonPrimitive()
                    && placeholder.getAsString().equals("timestamp")) {
                return new JsonPrimitive(now);
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement child = normalize(entry.getValue(), now);
                if (child != null) {
                    result.add(entry.getKey(), child);
                }
            }
        }
        return result.size() == 0 ? null : result;
    }

    private void put(List<String> keys, JsonElement value) {
        JsonObject node = root;
        for (String key : keys.subList(0, keys.size() - 1)) {
            JsonElement child = node.get(key);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                node.add(key, child);
            }
            node = child.getAsJsonObject();
        }
        node.add(keys.get(keys.size() - 1), value);
    }

    private void remove(List<String> keys) {
        List<JsonObject> parents = new ArrayList<>();
        JsonObject node = root;
        for (String key : keys.subList(0, keys.size() - 1)) {
            parents.add(node);
            JsonElement child = node.get(key);
            if (child == null || !child.isJsonObject()) {
                return;
            }
            node = child.getAsJsonObject();
        }
        node.remove(keys.get(keys.size() - 1));
        // Drop the parents the removal left empty, deepest first.
        Collections.reverse(parents);
        for (int i = 0; i < parents.size() && node.size() == 0; i++) {
            parents.get(i).remove(keys.get(keys.size() - 2 - i));
            node = parents.get(i);
        }
    }
}
