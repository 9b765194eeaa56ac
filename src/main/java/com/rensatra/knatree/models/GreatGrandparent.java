/*
 * Holds the Gson model for one great-grandparent, the deepest level of the family-tree nesting. It
 * carries only scalar member fields and no list of ancestors, so the tree ends here.
 */
package com.rensatra.knatree.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GreatGrandparent {

    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;
    @SerializedName("member_nick_name")
    @Expose
    private String memberNickName;
    /**
     * Read as an int, so a missing or null member_gender leaves the default 0.
     */
    @SerializedName("member_gender")
    @Expose
    private int memberGender;
    /**
     * Kept as the string the server sends; nothing here loads or checks it.
     */
    @SerializedName("member_image")
    @Expose
    private String memberImage;

    /**
     * The getters and setters only pass values through; Gson fills the private fields directly.
     */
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

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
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

}
