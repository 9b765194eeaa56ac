/*
 * Carries the search text, a gender code, and the caller's id and session; the setters fill it,
 * and only the serializer reads it.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of FINDMEMBER: members whose name matches keyword, of the given gender.
 */
public class FindMemberRequest {

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    @SerializedName("keyword")
    @Expose
    private String keyword;

    /**
     * An int, so when setGender is never called the body still carries gender 0.
     */
    @SerializedName("gender")
    @Expose
    private int gender;

    public FindMemberRequest() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
