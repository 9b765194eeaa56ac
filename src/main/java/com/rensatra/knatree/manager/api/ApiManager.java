package com.rensatra.knatree.manager.api;

import android.os.Handler;
import android.os.Looper;

import com.rensatra.knatree.constants.IAPIConstants;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app's backend once and hands out its ApiInterface.
 */
public class ApiManager {

    /**
     * The JVM system property that points the app at another backend, e.g.
     * "http://127.0.0.1:8080/". Unset, IAPIConstants.BASEURL is used.
     */
    public static final String SERVER_PROPERTY = "knatree.server";

    private static ApiInterface service;
    private static String serviceBaseUrl;

    private ApiManager() {
    }

    /**
     * The client is built on the first call and reused. It is built again only when the
     * knatree.server property has changed since, so a run that starts its server on another
     * port reaches it.
     */
    public static synchronized ApiInterface getService() {
        String baseUrl = baseUrl();
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient.Builder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies are handed to the callbacks on the main thread, as on a device.
                    // Retrofit picks that executor by itself only on a Dalvik VM.
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
            service = retrofit.create(ApiInterface.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    /**
     * Retrofit needs a base URL that ends in "/", so one is added when the property lacks it.
     */
    private static String baseUrl() {
        String url = System.getProperty(SERVER_PROPERTY, IAPIConstants.BASEURL).trim();
        return url.endsWith("/") ? url : url + "/";
    }

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
