/*
 * Gson reads the envelope through BaseResponseModel and the data object into one MemberData.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of MEMBERDETAILS.
 */
public class MemberDetailsResponse extends BaseResponseModel {

    /**
     * Null when the reply lacks data.
     */
    @SerializedName("data")
    @Expose
    private MemberData data;

    public MemberDetailsResponse() {
    }

    public MemberData getData() {
        return data;
    }
}
