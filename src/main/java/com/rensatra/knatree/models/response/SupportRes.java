package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of SUPPORT_LIST: the support contact, at the top level of the reply.
 */
public class SupportRes extends BaseResponseModel {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone")
    @Expose
    private String phone;

    public SupportRes() {
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
