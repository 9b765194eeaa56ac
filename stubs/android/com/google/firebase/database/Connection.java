// Part of the stand-in for Firebase Realtime Database (com.google.firebase.database): the link to
// the stand-in server that keeps the JSON tree. One worker thread does all network work in order:
// writes, reads for listeners, and a poll every POLL_MS that asks the server for its change counter
// and, when it moved, re-reads the paths of the active listeners. Listeners are called on the main
// looper, and only when the data under their query changed.
//
// Protocol: GET/PUT/DELETE <server>db/<path>.json reads, replaces or removes the value at the path
// (JSON; "null" when there is none); GET <server>db/.version gives {"version": n}, counting writes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Connection {
    private static final String TAG = "FirebaseDatabase";
    private static final long POLL_MS = 250;

    final String baseUrl;
    private final ScheduledExecutorService worker;
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    /** The server's change counter at the last poll; touched on the worker thread only. */
    private long version = -1;
    private boolean offline;

    /** A listener on a query, with the data it was last given. */
    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        boolean delivered;
        /** Set when the app removes the listener; a call already queued on the main looper is then dropped. */
        volatile boolean removed;
        JsonElement last;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    Connection(String baseUrl) {
        this.baseUrl = baseUrl;
        worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "firebase-database");
            thread.setDaemon(true);
            return thread;
        });
        worker.scheduleWithFixedDelay(this::poll, POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
    }

    /** Stops the worker; the listeners are dropped, and later reads and writes go nowhere. */
    void close() {
        registrations.clear();
        worker.shutdownNow();
    }

    void listen(Query query, ValueEventListener listener, boolean once) {
        if (worker.isShutdown()) {
            return;
        }
        Registration registration = new Registration(query, listener, once);
        // Joins on the worker, so its first read comes after the writes the app made before it.
        worker.execute(() -> {
            registrations.add(registration);
            List<Registration> one = new ArrayList<>();
            one.add(registration);
            refresh(one);
        });
    }

    /** Drops the listener's registrations at the path, now and again on the worker, after a listen still queued there. */
    void unlisten(String path, ValueEventListener listener) {
        Runnable drop = () -> {
            for (Registration registration : registrations) {
                if (registration.listener == listener && registration.query.path.equals(path)) {
                    registration.removed = true;
                    registrations.remove(registration);
                }
            }
        };
        drop.run();
        worker.execute(drop);
    }

    /** Replaces the value at the path (null removes it), then updates the listeners above and below it. */
    Task<Void> write(String path, JsonElement value) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        if (worker.isShutdown()) {
            result.setException(new IOException("The connection to " + baseUrl + " is closed"));
            return result.getTask();
        }
        worker.execute(() -> {
            try {
                if (value == null) {
                    request("DELETE", dataUrl(path), null);
                } else {
                    request("PUT", dataUrl(path), value.toString());
                }
                result.setResult(null);
            } catch (IOException e) {
                Log.w(TAG, "Write to /" + path + " failed", e);
                result.setException(e);
                return;
            }
            List<Registration> affected = new ArrayList<>();
            for (Registration registration : registrations) {
                if (overlaps(registration.query.path, path)) {
                    affected.add(registration);
                }
            }
            refresh(affected);
        });
        return result.getTask();
    }

    private static boolean overlaps(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private void poll() {
        if (registrations.isEmpty()) {
            return;
        }
        try {
            long now = JsonParser.parseString(request("GET", baseUrl + "db/.version", null))
                    .getAsJsonObject().get("version").getAsLong();
            List<Registration> due = new ArrayList<>();
            for (Registration registration : registrations) {
                if (now != version || !registration.delivered) {
                    due.add(registration);
                }
            }
            version = now;
            refresh(due);
        } catch (IOException | RuntimeException e) {
            if (!offline) {
                Log.w(TAG, "Polling " + baseUrl + " failed", e);
                offline = true;
            }
        }
    }

    /** Reads the registrations' paths (each once) and calls those whose query result changed. */
    private void refresh(List<Registration> due) {
        Map<String, JsonElement> read = new HashMap<>();
        for (Registration registration : due) {
            if (!registrations.contains(registration)) {
                continue;
            }
            String path = registration.query.path;
            try {
                if (!read.containsKey(path)) {
                    JsonElement value = JsonParser.parseString(request("GET", dataUrl(path), null));
                    read.put(path, value.isJsonNull() ? null : value);
                }
                offline = false;
            } catch (IOException | RuntimeException e) {
                if (!offline) {
                    Log.w(TAG, "Reading /" + path + " failed", e);
                    offline = true;
                }
                continue;
            }
            JsonElement result = registration.query.apply(read.get(path));
            if (registration.delivered && Objects.equals(result, registration.last)) {
                continue;
            }
            registration.delivered = true;
            registration.last = result;
            if (registration.once) {
                registrations.remove(registration);
            }
            DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, path), result, true);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!registration.removed) {
                    registration.listener.onDataChange(snapshot);
                }
            });
        }
    }

    private String dataUrl(String path) throws IOException {
        StringBuilder url = new StringBuilder(baseUrl).append("db/");
        String separator = "";
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                url.append(separator).append(URLEncoder.encode(key, "UTF-8").replace("+", "%20"));
                separator = "/";
            }
        }
        return url.append(".json").toString();
    }

    private static String request(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                }
            }
            String reply = new String(text.toByteArray(), StandardCharsets.UTF_8);
            if (status != 200) {
                throw new IOException(method + " " + url + " answered " + status + ": " + reply);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }
}
