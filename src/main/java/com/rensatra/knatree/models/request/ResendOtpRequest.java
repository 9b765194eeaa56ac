/*
 * Holds just the e-mail, the same key that OtpValidationRequest sends alongside the code.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of RESENDOTP.
 */
public class ResendOtpRequest {

    @SerializedName("email")
    @Expose
    private String email;

    public ResendOtpRequest() {
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
