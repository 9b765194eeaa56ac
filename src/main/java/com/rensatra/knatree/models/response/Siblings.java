/*
 * Holds one sibling record parsed from a JSON reply. Gson matches each field to the snake_case key
 * named in its @SerializedName, and the plain getters and setters expose the values. Fields whose
 * keys are missing stay null, including the spouse list, so callers must check before use.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Siblings {

    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    /**
     * The key is member_nick_name, but the field and its accessors keep a lowercase n, so code
     * reading this value must call getMembernickName.
     */
    @SerializedName("member_nick_name")
    @Expose
    private String membernickName;
    @SerializedName("member_gender")
    @Expose
    private String memberGender;
    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;
    @SerializedName("member_image")
    @Expose
    private String memberImage;


    /**
     * Filled from the "sibling_spouse" key, whatever the field's own name says. It is null, not an
     * empty list, when that key is absent, because the initializer sets null.
     */
    @SerializedName("sibling_spouse")
    @Expose
    private List<SiblingWife> siblingWife = null;


    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMembernickName() {
        return membernickName;
    }

    public void setMembernickName(String membernickName) {
        this.membernickName = membernickName;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberFamilyName() {
        return memberFamilyName;
    }

    public void setMemberFamilyName(String memberFamilyName) {
        this.memberFamilyName = memberFamilyName;
    }


    public String getMemberImage() {
        return memberImage;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }

    public List<SiblingWife> getSiblingWife() {
        return siblingWife;
    }

    public void setSiblingWife(List<SiblingWife> siblingWife) {
        this.siblingWife = siblingWife;
    }
}
