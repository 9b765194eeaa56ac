/*
 * The paging fields are private and have no getters, so PersonalPostReq reaches them only through
 * these setters, and Gson writes them beside its own member_id.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POSTLIST: one page of the feed, limit posts from offset start.
 */
public class PostReq {

    /**
     * With start 20 and limit 10, the request asks for the third page of ten; unset ints are sent
     * as 0.
     */
    @SerializedName("start")
    @Expose
    private int start;

    @SerializedName("limit")
    @Expose
    private int limit;

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    public PostReq() {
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

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
