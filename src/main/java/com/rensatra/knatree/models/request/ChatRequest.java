/*
 * Collects the sender id, the recipient id, the session, a last time and the message text as five
 * JSON string keys; the setters fill it, and nothing reads it back in Java.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A chat message as the backend would take it. The present code builds it but sends it nowhere.
 */
public class ChatRequest {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    @SerializedName("to_id")
    @Expose
    private String toId;

    @SerializedName("last_time")
    @Expose
    private String last_time;

    @SerializedName("message")
    @Expose
    private String message;

    public ChatRequest() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
