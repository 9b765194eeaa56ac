/*
 * Identifies a comment by its own id and by the post it belongs to, plus the acting member and the
 * session, each under a fixed JSON key.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of DELETE_COMMENT.
 */
public class DeleteComReq {

    /**
     * All three ids are primitive ints, so any one left unset is sent as 0.
     */
    @SerializedName("comment_id")
    @Expose
    private int comment_id;

    @SerializedName("post_id")
    @Expose
    private int post_id;

    @SerializedName("user_id")
    @Expose
    private int user_id;

    @SerializedName("session_id")
    @Expose
    private String session_id;

    public DeleteComReq() {
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
