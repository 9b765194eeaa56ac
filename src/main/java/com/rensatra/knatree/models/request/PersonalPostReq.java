package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PERSONALPOST: one page of a member's own posts.
 */
public class PersonalPostReq {

    @SerializedName("start")
    @Expose
    private int start;

    @SerializedName("limit")
    @Expose
    private int limit;

    @SerializedName("user_id")
    @Expose
    private int userId;

    /**
     * The member whose posts are listed.
     */
    @SerializedName("member_id")
    @Expose
    private int member_id;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    public PersonalPostReq() {
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
