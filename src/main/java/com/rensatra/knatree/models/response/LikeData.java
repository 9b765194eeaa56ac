/*
 * Holds one like record: its id, post id, the adder, the time added, a like status and a likes
 * count, under keys equal to the field names since none is annotated. The int fields read as 0
 * when their keys are missing, while the post id and added-on time are Strings and read as null.
 */
package com.rensatra.knatree.models.response;

public class LikeData {

    private int pl_id;

    private String pl_post_id;

    private int pl_added_by;

    private String pl_added_on;

    private int pl_like_status;

    private int likes;

    public int getPl_id() {
        return pl_id;
    }

    public void setPl_id(int pl_id) {
        this.pl_id = pl_id;
    }

    public String getPl_post_id() {
        return pl_post_id;
    }

    public void setPl_post_id(String pl_post_id) {
        this.pl_post_id = pl_post_id;
    }

    public int getPl_added_by() {
        return pl_added_by;
    }

    public void setPl_added_by(int pl_added_by) {
        this.pl_added_by = pl_added_by;
    }

    public String getPl_added_on() {
        return pl_added_on;
    }

    public void setPl_added_on(String pl_added_on) {
        this.pl_added_on = pl_added_on;
    }

    public int getPl_like_status() {
        return pl_like_status;
    }

    public void setPl_like_status(int pl_like_status) {
        this.pl_like_status = pl_like_status;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }
}
