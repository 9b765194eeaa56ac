/*
 * Three text values answer one pending request: which request it is, its type, and the accept
 * status chosen; Gson writes them under snake_case keys.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of SETMEMBERACCEPT. It carries no user or session; the request id names the request.
 */
public class MemberAcceptRequest {

    /**
     * Text rather than an int, so the caller passes the status as a string; a null status is left
     * out of the JSON by default.
     */
    @SerializedName("accept_status")
    @Expose
    private String accept_status;

    @SerializedName("request_id")
    @Expose
    private String request_id;

    @SerializedName("request_type")
    @Expose
    private String request_type;

    public MemberAcceptRequest() {
    }

    public void setAccept_status(String accept_status) {
        this.accept_status = accept_status;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }
}
