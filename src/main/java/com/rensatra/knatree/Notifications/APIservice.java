/*
 * Posts a Sender1 body to fcm/send; the Response type is this package's class with a success
 * field, not Retrofit's.
 */
package com.rensatra.knatree.Notifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIservice {
    @Headers(
            {
                    "Content-Type:application/json",
                    "Authorization:key=YOUR_FCM_SERVER_KEY"
            }
    )
    @POST("fcm/send")
    Call<Response> sendNotification(@Body Sender1 body);
}
