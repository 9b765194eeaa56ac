// Stand-in for Firebase Realtime Database's Query (com.google.firebase.database): a location with
// an optional order (orderByChild), filter (equalTo) and window (limitToLast), read through the
// stand-in server (see Connection).
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    final Connection connection;
    /** The location, keys separated by "/", "" for the root. */
    final String path;
    private final String orderBy;
    private final boolean filtered;
    private final String equalTo;
    private final int limit;

    Query(Connection connection, String path) {
        this(connection, path, null, false, null, 0);
    }

    private Query(Connection connection, String path, String orderBy, boolean filtered, String equalTo, int limit) {
        this.connection = connection;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(connection, path, child, filtered, equalTo, limit);
    }

    /** Keeps the children whose ordering value is the string value (a missing value for null). */
    public Query equalTo(String value) {
        return new Query(connection, path, orderBy, true, value, limit);
    }

    public Query limitToLast(int count) {
        return new Query(connection, path, orderBy, filtered, equalTo, count);
    }

    /** Calls the listener now and again whenever the data under this query changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        connection.listen(this, listener, false);
        return listener;
    }

    /** Calls the listener once with the current data. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        connection.listen(this, listener, true);
    }

    /** Stops calling the listener that was added at this location; calls already queued are dropped too. */
    public void removeEventListener(ValueEventListener listener) {
        connection.unlisten(path, listener);
    }

    /** Every read goes to the server, so there is no local copy to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * The query's result from the value at its location: the matching children in the query's
     * order (key order when none is given), or null when none match.
     */
    JsonElement apply(JsonElement value) {
        if (value == null || !value.isJsonObject()) {
            return orderBy == null && !filtered && limit == 0 ? value : null;
        }
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>(value.getAsJsonObject().entrySet());
        children.sort(orderBy == null ? KEY_ORDER : childOrder(orderBy));
        List<Map.Entry<String, JsonElement>> kept = new ArrayList<>();
        for (Map.Entry<String, JsonElement> child : children) {
            if (!filtered || matches(child)) {
                kept.add(child);
            }
        }
        if (limit > 0 && kept.size() > limit) {
            kept = kept.subList(kept.size() - limit, kept.size());
        }
        if (kept.isEmpty()) {
            return null;
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> child : kept) {
            result.add(child.getKey(), child.getValue());
        }
        return result;
    }

    private boolean matches(Map.Entry<String, JsonElement> child) {
        if (orderBy == null) {
            return child.getKey().equals(equalTo);
        }
        JsonElement value = childValue(child.getValue(), orderBy);
        if (equalTo == null) {
            return value == null;
        }
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                && value.getAsString().equals(equalTo);
    }

    /** Keys that are 32-bit integers first, in numeric order, then the others as strings. */
    static final Comparator<Map.Entry<String, JsonElement>> KEY_ORDER = (a, b) -> compareKeys(a.getKey(), b.getKey());

    static int compareKeys(String a, String b) {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) {
            return Integer.compare(x, y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Missing values first, then false, true, numbers, strings, objects; ties by key. */
    private static Comparator<Map.Entry<String, JsonElement>> childOrder(String child) {
        return (a, b) -> {
            JsonElement x = childValue(a.getValue(), child);
            JsonElement y = childValue(b.getValue(), child);
            int order = Integer.compare(rank(x), rank(y));
            if (order == 0 && rank(x) == 3) {
                order = x.getAsBigDecimal().compareTo(y.getAsBigDecimal());
            } else if (order == 0 && rank(x) == 4) {
                order = x.getAsString().compareTo(y.getAsString());
            }
            return order != 0 ? order : compareKeys(a.getKey(), b.getKey());
        };
    }

    private static JsonElement childValue(JsonElement value, String child) {
        for (String key : child.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (value == null || !value.isJsonObject()) {
                return null;
            }
            value = value.getAsJsonObject().get(key);
        }
        return value == null || value.isJsonNull() ? null : value;
    }

    private static int rank(JsonElement value) {
        if (value == null) {
            return 0;
        }
        if (value.isJsonObject()) {
            return 5;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 2 : 1;
        }
        return primitive.isNumber() ? 3 : 4;
    }
}
