/*
 * Names the post by an int id and the author by a text id, together with the session and the
 * comment text, for Gson to write out under the snake_case keys shown.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of ADD_COMMENT.
 */
public class CommentAddReq {

    /**
     * A primitive int, so when it is never set it goes out as 0; it has no null case.
     */
    @SerializedName("post_id")
    @Expose
    private int post_id;

    @SerializedName("session_id")
    @Expose
    private String session_id;

    /**
     * Text here, unlike the int user_id of most bodies.
     */
    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("comment")
    @Expose
    private String comment;

    public CommentAddReq() {
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
