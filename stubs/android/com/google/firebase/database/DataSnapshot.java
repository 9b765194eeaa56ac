// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase.database): the data
// at a location (or a query's result) as read from the stand-in server.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final JsonElement value;
    /** True when the children are already in the query's order; otherwise they go in key order. */
    private final boolean ordered;

    DataSnapshot(DatabaseReference ref, JsonElement value, boolean ordered) {
        this.ref = ref;
        this.value = value == null || value.isJsonNull() ? null : value;
        this.ordered = ordered;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value == null || !value.isJsonObject()) {
            return children;
        }
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(value.getAsJsonObject().entrySet());
        if (!ordered) {
            entries.sort(Query.KEY_ORDER);
        }
        for (Map.Entry<String, JsonElement> entry : entries) {
            children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue(), false));
        }
        return children;
    }

    /** The data as a Map, String, Long, Double or Boolean; null when there is none. */
    public Object getValue() {
        return Mapper.toJava(value);
    }

    /** The data converted to the class: beans through their no-arg constructor and setters or fields. */
    public <T> T getValue(Class<T> valueType) {
        return Mapper.toObject(value, valueType);
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
