// Part of the stand-in server (see StubServer): FCM's legacy HTTP API as the app calls it, and the
// token source for the app's FirebaseInstanceId stand-in. It issues device tokens, keeps device
// groups, and records every message it would deliver (one record per device token); nothing is
// delivered, a test hands a recorded message to the app. All of it is kept in memory.
//
// Routes: GET /fcm/token?device=ID -> {"token": t} (made on the first ask, the same afterwards);
// POST /fcm/send {"to": token or group key, "data": {...}} -> {"success": n, "failure": m};
// POST /fcm/notification {"operation": "create"|"add"|"remove", "notification_key_name",
// "notification_key", "registration_ids": [...]} -> 200 {"notification_key": key} or 400 {"error"};
// GET /fcm/notification/?notification_key_name=N -> 200 {"notification_key": key} or 400 {"error"}.
package knatree.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Fcm {
    /** A message delivered to one device token. */
    public static final class Message {
        public final String token;
        public final Map<String, String> data;

        Message(String token, Map<String, String> data) {
            this.token = token;
            this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
        }

        @Override
        public String toString() {
            return "Message{token=" + token + ", data=" + data + "}";
        }
    }

    private static final class Group {
        final String name;
        final String key;
        final Set<String> tokens = new LinkedHashSet<>();

        Group(String name, String key) {
            this.name = name;
            this.key = key;
        }
    }

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Group> groupsByName = new HashMap<>();
    private final Map<String, Group> groupsByKey = new HashMap<>();
    /** Keys of groups that lost their last device and were deleted. */
    private final Set<String> deletedKeys = new HashSet<>();
    private final List<Message> sent = new ArrayList<>();

    public Fcm(StubServer server) {
    }

    void mount(HttpServer http) {
        http.createContext("/fcm/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (path.equals("/fcm/token") && method.equals("GET")) {
                String device = Http.query(exchange).get("device");
                if (device == null || device.isEmpty()) {
                    Http.json(exchange, 400, error("device missing"));
                } else {
                    Map<String, String> reply = new HashMap<>();
                    reply.put("token", tokenOf(device));
                    Http.json(exchange, 200, reply);
                }
            } else if (path.equals("/fcm/send") && method.equals("POST")) {
                send(exchange, Http.json(exchange));
            } else if ((path.equals("/fcm/notification") || path.equals("/fcm/notification/")) && method.equals("POST")) {
                groupOperation(exchange, Http.json(exchange));
            } else if ((path.equals("/fcm/notification") || path.equals("/fcm/notification/")) && method.equals("GET")) {
                String name = Http.query(exchange).get("notification_key_name");
                String key = keyOf(name);
                if (key == null) {
                    Http.json(exchange, 400, error("notification_key not found"));
                } else {
                    Http.json(exchange, 200, keyReply(key));
                }
            } else {
                Http.json(exchange, 404, error("not found: " + method + " " + path));
            }
        } catch (JsonParseException | IllegalStateException e) {
            Http.json(exchange, 400, error("bad request: " + e.getMessage()));
        }
    }

    private void send(HttpExchange exchange, JsonObject body) throws IOException {
        String to = string(body, "to");
        if (to == null || to.isEmpty()) {
            Http.json(exchange, 400, error("MissingRegistration"));
            return;
        }
        Map<String, String> data = new LinkedHashMap<>();
        JsonElement given = body.get("data");
        if (given != null && given.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : given.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonNull()) {
                    data.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
        int delivered = deliver(to, data);
        Map<String, Integer> reply = new LinkedHashMap<>();
        reply.put("success", delivered);
        reply.put("failure", delivered == 0 ? 1 : 0);
        Http.json(exchange, 200, reply);
    }

    private synchronized void groupOperation(HttpExchange exchange, JsonObject body) throws IOException {
        String operation = string(body, "operation");
        String name = string(body, "notification_key_name");
        String key = string(body, "notification_key");
        List<String> ids = new ArrayList<>();
        JsonElement given = body.get("registration_ids");
        if (given != null && given.isJsonArray()) {
            for (JsonElement id : given.getAsJsonArray()) {
                if (id.isJsonPrimitive() && !id.getAsString().isEmpty()) {
                    ids.add(id.getAsString());
                }
            }
        }
        if (ids.isEmpty()) {
            Http.json(exchange, 400, error("no valid registration_ids"));
            return;
        }
        if ("create".equals(operation)) {
            if (name == null || name.isEmpty()) {
                Http.json(exchange, 400, error("notification_key_name missing"));
            } else if (groupsByName.containsKey(name)) {
                Http.json(exchange, 400, error("notification_key already exists"));
            } else {
                Group group = new Group(name, "group-" + UUID.randomUUID().toString().replace("-", ""));
                group.tokens.addAll(ids);
                groupsByName.put(name, group);
                groupsByKey.put(group.key, group);
                Http.json(exchange, 200, keyReply(group.key));
            }
        } else if ("add".equals(operation) || "remove".equals(operation)) {
            Group group = key == null ? null : groupsByKey.get(key);
            if (group == null) {
                Http.json(exchange, 400, error("notification_key not found"));
            } else if (name != null && !name.equals(group.name)) {
                Http.json(exchange, 400, error("notification_key_name does not match notification_key"));
            } else {
                if (operation.equals("add")) {
                    group.tokens.addAll(ids);
                } else {
                    group.tokens.removeAll(ids);
                    if (group.tokens.isEmpty()) {
                        // A group left without devices is deleted.
                        groupsByName.remove(group.name);
                        groupsByKey.remove(group.key);
                        deletedKeys.add(group.key);
                    }
                }
                Http.json(exchange, 200, keyReply(group.key));
            }
        } else {
            Http.json(exchange, 400, error("unknown operation: " + operation));
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static Map<String, String> keyReply(String key) {
        Map<String, String> reply = new HashMap<>();
        reply.put("notification_key", key);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    /** Records the message for each device of the group "to" names, or for the device token "to"; returns how many. */
    private synchronized int deliver(String to, Map<String, String> data) {
        Group group = groupsByKey.get(to);
        if (group != null) {
            for (String token : group.tokens) {
                sent.add(new Message(token, data));
            }
            return group.tokens.size();
        }
        if (deletedKeys.contains(to)) {
            return 0;
        }
        sent.add(new Message(to, data));
        return 1;
    }

    /** The device's token, made on the first ask. */
    public synchronized String tokenOf(String device) {
        return tokens.computeIfAbsent(device, d -> "token-" + UUID.randomUUID().toString().replace("-", ""));
    }

    /** The key of the device group with this name, or null. */
    public synchronized String keyOf(String name) {
        Group group = name == null ? null : groupsByName.get(name);
        return group == null ? null : group.key;
    }

    /** The device tokens in the group with this key, in the order they joined; none for no group. */
    public synchronized List<String> devicesOf(String key) {
        Group group = key == null ? null : groupsByKey.get(key);
        return group == null ? new ArrayList<>() : new ArrayList<>(group.tokens);
    }

    /** Sends as fcm/send does: to a device token, or to each device of a group's key. */
    public void send(String to, Map<String, String> data) {
        if (to == null || to.isEmpty()) {
            throw new IllegalArgumentException("No token or key to send to");
        }
        deliver(to, data);
    }

    /** The messages recorded so far, in order. */
    public synchronized List<Message> sent() {
        return new ArrayList<>(sent);
    }

    /** The messages recorded so far for the device token, in order. */
    public synchronized List<Message> sentTo(String token) {
        List<Message> messages = new ArrayList<>();
        for (Message message : sent) {
            if (message.token.equals(token)) {
                messages.add(message);
            }
        }
        return messages;
    }
}
