/*
 * Sends the member id, session and device token; device_token is the same key that
 * AddGcmUserRequest uses when it registers the token.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of LOGOUT.
 */
public class LogoutRequest {

    /**
     * When it is never set, the int id is sent as 0.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    @SerializedName("device_token")
    @Expose
    private String deviceToken;

    public LogoutRequest() {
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
