/*
 * Retrofit interface that posts a DeleteDeviceGroup body to fcm/notification, with JSON content
 * type and FCM headers, expecting a CreateRes reply.
 */
package com.rensatra.knatree.Notifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIgroupDel {
    @Headers({
            "Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY",
            "project_id:YOUR_FCM_SENDER_ID"
    })
    @POST("fcm/notification")
    Call<CreateRes> DeleteGroup(@Body DeleteDeviceGroup deleteDeviceGroup);
}
