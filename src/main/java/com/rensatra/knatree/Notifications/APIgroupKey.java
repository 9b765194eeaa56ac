/*
 * GETs a group's notification key through a query map, which Retrofit URL-encodes; the leading
 * slash resolves the path from the base URL's host, not its path.
 */
package com.rensatra.knatree.Notifications;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface APIgroupKey {
    @Headers({
            "Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY",
            "project_id:YOUR_FCM_SENDER_ID"
    })
    @GET("/fcm/notification/")
    Call<CreateRes> getNotificationKey(@QueryMap(encoded = false) Map<String, String> params);
}
