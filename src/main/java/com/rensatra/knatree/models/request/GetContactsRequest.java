/*
 * Asks for one page of chat contacts for a member and session, with start and limit as the paging
 * values.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of CHATCONTACTS. All values travel as text.
 */
public class GetContactsRequest {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    /**
     * Paging is text here, unlike the int paging of PostReq, so a caller passes values such as "0"
     * and "20"; a value left null is dropped from the JSON under Gson's defaults.
     */
    @SerializedName("start")
    @Expose
    private String start;

    @SerializedName("limit")
    @Expose
    private String limit;

    public GetContactsRequest() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
