package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PERSONALPOST: one page of a member's own posts, with the keys of PostReq.
 */
public class PersonalPostReq extends PostReq {

    /**
     * The member whose posts are listed.
     */
    @SerializedName("member_id")
    @Expose
    private int member_id;

    public PersonalPostReq() {
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }
}
