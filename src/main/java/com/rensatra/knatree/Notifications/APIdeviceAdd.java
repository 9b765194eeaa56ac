/*
 * Declares the same POST to fcm/notification as APIGroup2: an AddDevice body goes in, and a
 * CreateRes with the notification key comes out.
 */
package com.rensatra.knatree.Notifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIdeviceAdd {
    @Headers({
            "Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY",
            "project_id:YOUR_FCM_SENDER_ID"
    })
    @POST("fcm/notification")
    Call<CreateRes> AddtoGroup(@Body AddDevice addDevice);
}
