/*
 * Maps a reply carrying a list of comments under data, together with meta, message, errors,
 * total-items and status, all set by Gson from the named keys; the class has only getters. Unlike
 * BaseResponseModel, status and total-items are Integers, so each is null rather than a default
 * when its key is missing.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentListRes {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    ArrayList<CommentData> data;

    @SerializedName("errors")
    @Expose
    private String errors;

    @SerializedName("total-items")
    @Expose
    private Integer totalItems;

    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CommentData> getData() {
        return data;
    }

    public String getErrors() {
        return errors;
    }

    public Integer getTotalItems() {
        return totalItems;
    }
}
