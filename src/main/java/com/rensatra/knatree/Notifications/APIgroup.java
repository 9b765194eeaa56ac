package com.rensatra.knatree.Notifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Creates a device group from a ParishGroupNot body. This is the first call made in joinParishGroup.
 */
public interface APIgroup {
    @Headers({
            "Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY",
            "project_id:YOUR_FCM_SENDER_ID"
    })
    @POST("fcm/notification")
    Call<CreateRes> CreateGroup(@Body ParishGroupNot parishGroup);
}
