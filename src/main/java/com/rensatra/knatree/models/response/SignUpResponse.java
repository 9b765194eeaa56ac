package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of SIGNUP. Its status is a number, so it does not share BaseResponseModel's String status.
 */
public class SignUpResponse {

    /**
     * Non-zero on success; 0 makes the screen show message.
     */
    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("message")
    @Expose
    private String message;

    public SignUpResponse() {
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
