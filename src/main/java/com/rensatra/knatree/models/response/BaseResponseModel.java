/*
 * Common envelope for server replies holding status, message, errors, a total item count and meta.
 * Gson fills the private fields, and there are getters but no setters. Subclasses add their own
 * data field.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponseModel implements Serializable {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("errors")
    private String errors;

    /**
     * The key total-items contains a hyphen, which no Java identifier can, so the annotation is
     * required; as an int it reads 0 when the key is absent.
     */
    @SerializedName("total-items")
    private int totalItems;

    @SerializedName("meta")
    private MetaModel meta;

    public BaseResponseModel() {}

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrors() {
        return errors;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public MetaModel getMeta() {
        return meta;
    }
}
