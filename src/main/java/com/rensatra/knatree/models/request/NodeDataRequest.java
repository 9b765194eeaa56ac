package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of NODEDATA, PERSONALNODEDATA, MEMBERDETAILS and FAMILYHEAD.
 */
public class NodeDataRequest {

    /**
     * The member whose data is asked for.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;

    /**
     * The logged-in member.
     */
    @SerializedName("login_id")
    @Expose
    private int loginId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    public NodeDataRequest() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
