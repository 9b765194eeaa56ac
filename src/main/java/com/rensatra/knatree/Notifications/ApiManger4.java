package com.rensatra.knatree.Notifications;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the APIgroupKey client on the FCM host, or on the host named by the knatree.server system
 * property when it is set.
 */
public class ApiManger4 {

    public static APIgroupKey getService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("knatree.server", "https://fcm.googleapis.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APIgroupKey.class);
    }
}
