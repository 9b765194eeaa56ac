package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "meta" object of the reply envelope. BaseResponseModel is Serializable, so this is too.
 */
public class MetaModel implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;

    public MetaModel() {
    }

    public String getMessage() {
        return message;
    }
}
