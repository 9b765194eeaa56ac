/*
 * Describes one entry of a likes list with the like, post and member ids, who added it, when, and
 * a profile image, keyed by the field names themselves. The three ids are Integers and so are null
 * when absent, which makes unboxing them into an int throw; like_added_by is text, not a number
 * like like_member_id.
 */
package com.rensatra.knatree.models.response;

public class LikeList {

    private Integer like_id;

    private Integer post_id;

    private Integer like_member_id;

    private String like_added_by;

    private String like_added_on;

    private String profile_image;


    public Integer getLike_id() {
        return like_id;
    }

    public void setLike_id(Integer like_id) {
        this.like_id = like_id;
    }

    public Integer getPost_id() {
        return post_id;
    }

    public void setPost_id(Integer post_id) {
        this.post_id = post_id;
    }

    public Integer getLike_member_id() {
        return like_member_id;
    }

    public void setLike_member_id(Integer like_member_id) {
        this.like_member_id = like_member_id;
    }

    public String getLike_added_by() {
        return like_added_by;
    }

    public void setLike_added_by(String like_added_by) {
        this.like_added_by = like_added_by;
    }

    public String getLike_added_on() {
        return like_added_on;
    }

    public void setLike_added_on(String like_added_on) {
        this.like_added_on = like_added_on;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }
}
