/*
 * Asks for one page of the members who liked a post: post_id names the post, start and limit bound
 * the page, and user_id with session_id identify the caller.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of LIKE_LIST.
 */
public class LikeListReq {

    @SerializedName("post_id")
    @Expose
    private int post_id;

    /**
     * Read as an offset, as in PostReq: start 0 with limit 10 covers the first ten rows, and start
     * 10 covers the next ten; any of the four ints left unset is sent as 0.
     */
    @SerializedName("start")
    @Expose
    private int start;

    @SerializedName("limit")
    @Expose
    private int limit;

    @SerializedName("user_id")
    @Expose
    private int user_id;

    @SerializedName("session_id")
    @Expose
    private String session_id;

    public LikeListReq() {
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
