/*
 * Holds three write-only values that Gson turns into the JSON body, each key fixed by
 * @SerializedName rather than by the Java field name.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of ADDGCMUSER: registers the device token of the logged-in member.
 */
public class AddGcmUserRequest {

    /**
     * A primitive int, so a body built without setUserId still sends user_id as 0 instead of
     * leaving the key out.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    /**
     * The FCM registration token.
     */
    @SerializedName("device_token")
    @Expose
    private String deviceToken;

    public AddGcmUserRequest() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
