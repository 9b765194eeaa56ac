package com.rensatra.knatree.Notifications;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the APIdeviceAdd client on the FCM host, or on the host named by the knatree.server system
 * property when it is set.
 */
public class APIManager3 {

    public static APIdeviceAdd getService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("knatree.server", "https://fcm.googleapis.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APIdeviceAdd.class);
    }
}
