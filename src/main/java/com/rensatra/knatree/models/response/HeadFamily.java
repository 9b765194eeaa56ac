/*
 * Gson reads one candidate into these fields, and a setter for every field lets code change an
 * entry after reading it or build one by hand.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A family-head candidate in one of FamilyHeader's member1..member5 lists.
 */
public class HeadFamily {

    @SerializedName("member_name")
    @Expose
    private String member_name;

    /**
     * The id is text, not a number, so compare it with equals.
     */
    @SerializedName("member_id")
    @Expose
    private String member_id;

    /**
     * Image reference as the server sends it.
     */
    @SerializedName("member_image")
    @Expose
    private String member_image;

    /**
     * 1 for the member who is the family head now.
     */
    @SerializedName("family_head")
    @Expose
    private int family_head;

    public HeadFamily() {
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_image() {
        return member_image;
    }

    public void setMember_image(String member_image) {
        this.member_image = member_image;
    }

    public int getFamily_head() {
        return family_head;
    }

    /**
     * Sets this entry's flag alone; other entries of the same list keep theirs.
     */
    public void setFamily_head(int family_head) {
        this.family_head = family_head;
    }
}
