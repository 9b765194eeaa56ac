/*
 * Gson fills status, message, errors, a total-items count and a MetaModel from a JSON response;
 * the class has getters only, so nothing outside it sets these except by reflection.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.SerializedName;

public class SessionTrakRes {

    private String status;

    private String message;

    private String errors;

    /**
     * Annotated because a hyphenated key cannot be a Java field name.
     */
    @SerializedName("total-items")
    private int totalItems;

    public String getStatus() {
        return this.status;
    }


    public String getMessage() {
        return this.message;
    }


    public String getErrors() {
        return this.errors;
    }


    public int getTotalItems() {
        return this.totalItems;
    }

    public MetaModel getMeta() {
        return this.meta;
    }


    private MetaModel meta;

}
