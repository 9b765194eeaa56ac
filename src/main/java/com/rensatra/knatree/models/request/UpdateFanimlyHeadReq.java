/*
 * Pairs member_id with the caller's user_id and session, all three as text under snake_case keys.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of UPDATEFAMILYHEAD.
 */
public class UpdateFanimlyHeadReq {

    /**
     * The member chosen as family head.
     */
    @SerializedName("member_id")
    @Expose
    private String member_id;

    @SerializedName("session_id")
    @Expose
    private String session_id;

    /**
     * A null value here or in either of the other two fields is left out of the JSON under Gson's
     * default settings.
     */
    @SerializedName("user_id")
    @Expose
    private String user_id;

    public UpdateFanimlyHeadReq() {
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
