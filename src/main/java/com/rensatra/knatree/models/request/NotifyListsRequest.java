/*
 * Carries only the member id and the session, which is all the notification list call takes.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of GETNOTIFYLISTS.
 */
public class NotifyListsRequest {

    /**
     * An int, so a body that is never given setUser_id sends 0.
     */
    @SerializedName("user_id")
    @Expose
    private int user_id;

    @SerializedName("session_id")
    @Expose
    private String session_id;

    public NotifyListsRequest() {
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
