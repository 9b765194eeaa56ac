package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One post of a member's own list (PerPostRes.data), with the keys of PostData. The member page
 * caches its list in the preferences as JSON ("per_post_details").
 */
public class PersonalPostData {

    /**
     * Boxed: the rows call toString() on it and unbox it into int parameters.
     */
    @SerializedName("post_id")
    @Expose
    private Integer post_id;

    /**
     * Display name of the author.
     */
    @SerializedName("post_added_by")
    @Expose
    private String post_added_by;

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("post_added_on")
    @Expose
    private String post_added_on;

    /**
     * The post text; a post with no images whose text holds a YouTube link shows the video.
     * The rows read it without a null check.
     */
    @SerializedName("post_description")
    @Expose
    private String post_description;

    @SerializedName("profile_image")
    @Expose
    private String profile_image;

    /**
     * An ArrayList, as the rows put it into a Bundle with putSerializable. Empty, not null, when
     * the key is absent.
     */
    @SerializedName("images")
    @Expose
    private ArrayList<Images> images = new ArrayList<>();

    /**
     * The rows call toString() on it, so the reply must carry it.
     */
    @SerializedName("likes")
    @Expose
    private Integer likes;

    /**
     * May be absent; the rows check it for null.
     */
    @SerializedName("comments")
    @Expose
    private Integer comments;

    /**
     * 1 when the logged-in member likes the post, else 0.
     */
    @SerializedName("is_liked")
    @Expose
    private int is_liked;

    /**
     * Screen state, not sent by the server: whether the long text is expanded. The rows read the
     * field directly.
     */
    public boolean isShow_more;

    /**
     * Screen state, not sent by the server.
     */
    private int showMorePosition;

    public PersonalPostData() {
    }

    public Integer getPost_id() {
        return post_id;
    }

    public String getPost_added_by() {
        return post_added_by;
    }

    public String getPost_added_on() {
        return post_added_on;
    }

    public String getPost_description() {
        return post_description;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public ArrayList<Images> getImages() {
        return images;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public Integer getComments() {
        return comments;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public void setShow_more(boolean isShow_more) {
        this.isShow_more = isShow_more;
    }

    public void setShowMorePosition(int showMorePosition) {
        this.showMorePosition = showMorePosition;
    }
}
