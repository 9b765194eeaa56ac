/*
 * Sends only the session and the member id, both as text; most other bodies carry the same pair,
 * though there user_id is often an int.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of SUPPORT_LIST.
 */
public class SupportRequest {

    @SerializedName("session_id")
    @Expose
    private String session_id;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    public SupportRequest() {
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
