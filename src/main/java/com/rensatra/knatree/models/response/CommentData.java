/*
 * Gson fills one comment of the comment list reply into fields named after the server's keys;
 * there are only getters, so each value comes from the reply and stays as read.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One comment of CommentListRes.data.
 */
public class CommentData {

    /**
     * Primitive ints, so an absent id reads as 0 rather than null.
     */
    @SerializedName("comment_id")
    @Expose
    private int comment_id;

    /**
     * The post this comment belongs to.
     */
    @SerializedName("post_id")
    @Expose
    private int post_id;

    /**
     * Compared with the logged-in member id to allow deleting one's own comment.
     */
    @SerializedName("comment_member_id")
    @Expose
    private int comment_member_id;

    /**
     * Display name of the author.
     */
    @SerializedName("comment_added_by")
    @Expose
    private String comment_added_by;

    /**
     * Kept as the text the server sends; nothing here parses it.
     */
    @SerializedName("comment_added_on")
    @Expose
    private String comment_added_on;

    @SerializedName("comment_description")
    @Expose
    private String comment_description;

    /**
     * The author's image as the server sends it.
     */
    @SerializedName("profile_image")
    @Expose
    private String profile_image;

    public CommentData() {
    }

    public int getComment_id() {
        return comment_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getComment_member_id() {
        return comment_member_id;
    }

    public String getComment_added_by() {
        return comment_added_by;
    }

    public String getComment_added_on() {
        return comment_added_on;
    }

    public String getComment_description() {
        return comment_description;
    }

    public String getProfile_image() {
        return profile_image;
    }
}
