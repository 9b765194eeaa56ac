// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase.database): a
// location in the JSON tree kept by the stand-in server, where the app reads, writes and removes.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;

public class DatabaseReference extends Query {
    /** Push-key characters in ascending ASCII order, so keys sort as their numbers do. */
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static long pushSequence;

    DatabaseReference(Connection connection, String path) {
        super(connection, path);
    }

    /** The location below this one; the path may hold several keys separated by "/". */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(connection, join(path, pathString));
    }

    static String join(String path, String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new IllegalArgumentException("Invalid key in path: " + pathString);
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(key);
        }
        return joined.toString();
    }

    /** A new child under a key made here, unique and later in order than the keys pushed before it. */
    public DatabaseReference push() {
        return child(newKey());
    }

    private static synchronized String newKey() {
        long now = System.currentTimeMillis();
        if (now > lastPushTime) {
            lastPushTime = now;
            pushSequence = 0;
        } else {
            pushSequence++;
        }
        StringBuilder key = new StringBuilder();
        append(key, lastPushTime, 8);
        append(key, pushSequence, 4);
        for (int i = 0; i < 8; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(64)));
        }
        return key.toString();
    }

    private static void append(StringBuilder key, long value, int digits) {
        for (int i = digits - 1; i >= 0; i--) {
            key.append(KEY_CHARS.charAt((int) ((value >>> (6 * i)) & 63)));
        }
    }

    /** Replaces the value here: a bean, Map, String, number, Boolean or ServerValue.TIMESTAMP; null removes it. */
    public Task<Void> setValue(Object value) {
        return connection.write(path, Mapper.toJson(value));
    }

    public Task<Void> removeValue() {
        return connection.write(path, null);
    }

    /** The last key of the location, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
