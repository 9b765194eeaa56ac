// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid): this device's FCM token.
// The device is an id made once per process; the token is issued for it by the stand-in server
// named by the knatree.server system property (GET <server>fcm/token?device=ID -> {"token": ...})
// and kept until the property names another server.
package com.google.firebase.iid;

import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final String TAG = "FirebaseInstanceId";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String device = UUID.randomUUID().toString();
    private String server;
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The token, asked of the server the first time. On the main thread the request runs on
     * another thread that this one waits for. Null when the server cannot be reached.
     */
    public synchronized String getToken() {
        String current = System.getProperty("knatree.server", "http://127.0.0.1:8080/");
        if (token != null && current.equals(server)) {
            return token;
        }
        String[] issued = new String[1];
        Runnable fetch = () -> {
            try {
                issued[0] = fetch(current);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "No token from " + current, e);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Thread thread = new Thread(fetch, "firebase-iid");
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            fetch.run();
        }
        if (issued[0] != null) {
            token = issued[0];
            server = current;
        }
        return issued[0];
    }

    private String fetch(String base) throws IOException {
        URL url = new URL(base + "fcm/token?device=" + URLEncoder.encode(device, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                throw new IOException("GET " + url + " answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            return JsonParser.parseString(new String(text.toByteArray(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("token").getAsString();
        } finally {
            connection.disconnect();
        }
    }
}
