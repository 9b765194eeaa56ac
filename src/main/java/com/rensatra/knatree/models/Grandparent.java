/*
 * Holds the Gson model for one grandparent in the family-tree reply. It holds identity, name,
 * image and gender fields, plus the great-grandparents above it. Parent keeps a list of these, and
 * each one keeps a list of GreatGrandparent, which continues the nesting one more level.
 */
package com.rensatra.knatree.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Grandparent {

    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_nick_name")
    @Expose
    private String memberNickName;
    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;
    @SerializedName("member_image")
    @Expose
    private String memberImage;
    /**
     * Parsed as int, unlike Data's String gender. It stays 0 when the key is absent, so 0 cannot
     * be told apart from a missing value.
     */
    @SerializedName("member_gender")
    @Expose
    private int memberGender;
    /**
     * Null rather than empty when the JSON has no "great_grandparents" key.
     */
    @SerializedName("great_grandparents")
    @Expose
    private List<GreatGrandparent> greatGrandparents = null;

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

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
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

    public int getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(int memberGender) {
        this.memberGender = memberGender;
    }

    /**
     * Returns the stored list reference without copying it.
     */
    public List<GreatGrandparent> getGreatGrandparents() {
        return greatGrandparents;
    }

    public void setGreatGrandparents(List<GreatGrandparent> greatGrandparents) {
        this.greatGrandparents = greatGrandparents;
    }

}
