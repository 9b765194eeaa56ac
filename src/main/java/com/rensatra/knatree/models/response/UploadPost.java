/*
 * Maps an upload reply's status, errors, message and meta. With no accessors, these private fields
 * are reachable only through reflection such as Gson.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadPost {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("errors")
    @Expose
    private String errors;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("meta")
    @Expose
    private Meta meta;

}
