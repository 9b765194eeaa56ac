/*
 * Retrofit interface that posts an AddDevice body to fcm/notification and reads the reply as a
 * CreateRes holding the notification key.
 */
package com.rensatra.knatree.Notifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIGroup2 {
    @Headers({
            "Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY",
            "project_id:YOUR_FCM_SENDER_ID"
    })
    @POST("fcm/notification")
    Call<CreateRes> AddtoGroup(@Body AddDevice addDevice);
}
