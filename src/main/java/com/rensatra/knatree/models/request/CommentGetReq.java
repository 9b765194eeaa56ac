/*
 * Asks for one page of comments on a post: start and limit pick the slice, and the session and
 * user id go with it, all under fixed JSON keys.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of GET_COMMENT.
 */
public class CommentGetReq {

    /**
     * Both paging values are primitive ints, so one that is never set is sent as 0, not left out;
     * with start 20 and limit 10, the request asks for the third page of ten.
     */
    @SerializedName("start")
    @Expose
    private int start;

    @SerializedName("limit")
    @Expose
    private int limit;

    /**
     * Text here, an int in CommentAddReq.
     */
    @SerializedName("post_id")
    @Expose
    private String post_id;

    @SerializedName("session_id")
    @Expose
    private String session_id;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    public CommentGetReq() {
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
