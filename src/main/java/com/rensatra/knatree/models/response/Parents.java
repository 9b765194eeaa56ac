/*
 * Gson fills one parent from the reply; Childrens extends this class, so the same keys and getters
 * also serve each child in SiblingWife.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One parent in PersonalData.parents.
 */
public class Parents {

    /**
     * Ids are text here, so compare them with equals, not ==.
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;

    @SerializedName("member_name")
    @Expose
    private String memberName;

    /**
     * Its getter is getMemberNickname, spelled unlike SiblingWife's getMemberNickName.
     */
    @SerializedName("member_nick_name")
    @Expose
    private String memberNickname;

    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;

    /**
     * "1" for a man.
     */
    @SerializedName("member_gender")
    @Expose
    private String memberGender;

    /**
     * Image reference as the server sends it.
     */
    @SerializedName("member_image")
    @Expose
    private String memberImage;

    public Parents() {
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public String getMemberFamilyName() {
        return memberFamilyName;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public String getMemberImage() {
        return memberImage;
    }
}
