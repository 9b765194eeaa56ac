// Part of the stand-in server (see StubServer): building the backend's JSON replies and reading
// request values that the app sends as numbers or as text.
package knatree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

final class Json {
    private Json() {
    }

    /** An object from key, value pairs; values are strings, numbers, booleans or JSON elements. */
    static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], element(pairs[i + 1]));
        }
        return object;
    }

    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    private static JsonElement element(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        throw new IllegalArgumentException("Not a JSON value: " + value);
    }

    /** The usual reply envelope: status, message, errors, total-items and meta.message. */
    static JsonObject reply(Object status, String message) {
        return object("status", status, "message", message, "errors", "", "total-items", 0,
                "meta", object("message", message));
    }

    /** The envelope of a refused call. */
    static JsonObject error(String message) {
        return object("status", "0", "message", message, "errors", message, "total-items", 0,
                "meta", object("message", message));
    }

    /** The value as text, or null when it is absent or null. */
    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The value as text, "" when it is absent. */
    static String text(JsonObject object, String key) {
        String value = string(object, key);
        return value == null ? "" : value.trim();
    }

    /** The value as a whole number, 0 when it is absent, empty or not a number. */
    static int integer(JsonObject object, String key) {
        String value = string(object, key);
        if (value == null) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
