/*
 * Gson fills a requested_id number and a requested_member string from JSON, each read and written
 * through a plain getter and setter. requestedId is a boxed Integer, so it stays null when its key
 * is absent.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NodeRequests {

    @Expose
    @SerializedName("requested_id")
    private Integer requestedId;

    @Expose
    @SerializedName("requested_member")
    private String requestedMember;

    public Integer getRequestedId() {
        return requestedId;
    }

    public void setRequestedId(Integer requestedId) {
        this.requestedId = requestedId;
    }

    public String getRequestedMember() {
        return requestedMember;
    }

    public void setRequestedMember(String requestedMember) {
        this.requestedMember = requestedMember;
    }

}
