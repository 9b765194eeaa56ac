/*
 * Likes or unlikes one post for the caller; both directions use the same body shape and differ
 * only in flag.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of LIKEPOST.
 */
public class LikeReq {

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    /**
     * The post id is text here, though DeletePostReq and LikeListReq send it as an int, so it
     * appears quoted in the JSON.
     */
    @SerializedName("post_id")
    @Expose
    private String postId;

    /**
     * "1" to like, "0" to unlike.
     */
    @SerializedName("flag")
    @Expose
    private String flag;

    public LikeReq() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
