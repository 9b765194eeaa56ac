/*
 * Holds the Gson model for one parent of the member in Data. It holds the parent's id, names,
 * image and an int gender, plus the list of grandparents. Each Grandparent in that list carries
 * its own great-grandparents, so one Parent holds two further levels of ancestors.
 */
package com.rensatra.knatree.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Parent {

    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;
    /**
     * An int like the deeper levels but unlike Data's String gender; an absent key gives 0.
     */
    @SerializedName("member_gender")
    @Expose
    private int memberGender;
    @SerializedName("member_image")
    @Expose
    private String memberImage;
    @SerializedName("member_nick_name")
    @Expose
    private String memberNickName;
    /**
     * Starts null and stays null when "grandparents" is missing, so callers walking up the tree
     * must check it before iterating.
     */
    @SerializedName("grandparents")
    @Expose
    private List<Grandparent> grandparents = null;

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

    public String getMemberFamilyName() {
        return memberFamilyName;
    }

    public void setMemberFamilyName(String memberFamilyName) {
        this.memberFamilyName = memberFamilyName;
    }

    public int getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(int memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    /**
     * Returns the stored list reference, so a caller that changes it changes this parent's data.
     */
    public List<Grandparent> getGrandparents() {
        return grandparents;
    }

    public void setGrandparents(List<Grandparent> grandparents) {
        this.grandparents = grandparents;
    }

}
