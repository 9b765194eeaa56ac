/*
 * Holds a member and that member's grandparents as parsed from a JSON reply, with Gson matching
 * each field to its @SerializedName key. The grandparent entries use the Grandparent type from the
 * parent models package, not a type from this response package.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.rensatra.knatree.models.Grandparent;

import java.util.List;

public class Test {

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
     * Gender is a primitive int here, unlike the String used in Siblings and Spouse. A non-numeric
     * value makes parsing fail, and an absent key gives 0.
     */
    @SerializedName("member_gender")
    @Expose
    private int memberGender;
    @SerializedName("member_image")
    @Expose
    private String memberImage;
    /**
     * The list stays null when grandparents is missing from the reply.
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

    public List<Grandparent> getGrandparents() {
        return grandparents;
    }

    public void setGrandparents(List<Grandparent> grandparents) {
        this.grandparents = grandparents;
    }

}
