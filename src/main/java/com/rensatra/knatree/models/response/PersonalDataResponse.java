/*
 * Gson reads the envelope through BaseResponseModel and the data object into PersonalData.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of PERSONALNODEDATA.
 */
public class PersonalDataResponse extends BaseResponseModel {

    /**
     * No default, so null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private PersonalData data;

    public PersonalDataResponse() {
    }

    public PersonalData getData() {
        return data;
    }
}
