/*
 * Downloads the app's store details page on a background thread and pulls the version text out of
 * the HTML with a regular expression. The trimmed version, or null, is the task's result.
 */
package com.rensatra.knatree.activity;

import android.os.AsyncTask;

import com.rensatra.knatree.BuildConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the app's current version from its store page. A failed look-up gives null, which is no
 * newer version.
 */
public class GetVersionCode extends AsyncTask<Void, String, String> {
    /**
     * Group 1 is the text inside the span that follows the label, allowing whitespace and any
     * attributes; for example, "Current Version</div> <span class=x>2.1.0</span>" gives "2.1.0".
     */
    private static final Pattern CURRENT_VERSION = Pattern.compile("Current Version</div>\\s*<span[^>]*>([^<]+)</span>");

    @Override
    protected String doInBackground(Void... voids) {
        // The knatree.server system property replaces the host and must end in "/", since the path
        // is appended directly. hl=en keeps the label in English so the pattern can match.
        String url = System.getProperty("knatree.server", "https://play.google.com/")
                + "store/apps/details?id=" + BuildConfig.APPLICATION_ID + "&hl=en";
        // try-with-resources closes the response, and any exception ends in null.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            Matcher matcher = CURRENT_VERSION.matcher(response.body().string());
            // Null also when the status is not 2xx or the label is absent.
            return response.isSuccessful() && matcher.find() ? matcher.group(1).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
