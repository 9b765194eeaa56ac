package com.rensatra.knatree.Notifications;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the APIservice client (fcm/send) on the FCM host, or on the host named by the
 * knatree.server system property when it is set. Replies are handed to the callbacks on the main
 * thread, as on a device.
 */
public class ApiManager5 {

    public static APIservice getService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("knatree.server", "https://fcm.googleapis.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
        return retrofit.create(APIservice.class);
    }
}
