package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of SIGNUP. It is built on the sign-up screen and handed to MemberListActivity as a
 * Serializable extra, so it and all its fields must stay serializable.
 */
public class SignUpRequest implements Serializable {

    @SerializedName("member_suffix_id")
    @Expose
    private String memberSuffixId;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("member_email")
    @Expose
    private String memberEmail;

    @SerializedName("member_password")
    @Expose
    private String memberPassword;

    @SerializedName("member_dob")
    @Expose
    private String memberDob;

    @SerializedName("member_nickname")
    @Expose
    private String memberNickname;

    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;

    /**
     * Held as text, as the sign-up screen keeps it; the suffix id likewise.
     */
    @SerializedName("member_parish_id")
    @Expose
    private String memberParishId;

    @SerializedName("member_gender")
    @Expose
    private int memberGender;

    @SerializedName("member_phone")
    @Expose
    private String memberPhone;

    @SerializedName("member_married")
    @Expose
    private int memberMarried;

    /**
     * 1 when the new account claims the existing member picked in the suggestion list
     * (member_id), 0 when the list was skipped (member_id 0).
     */
    @SerializedName("accept")
    @Expose
    private int accept;

    @SerializedName("member_id")
    @Expose
    private int member_id;

    public SignUpRequest() {
    }

    public void setMemberSuffixId(String memberSuffixId) {
        this.memberSuffixId = memberSuffixId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public void setMemberPassword(String memberPassword) {
        this.memberPassword = memberPassword;
    }

    public void setMemberDob(String memberDob) {
        this.memberDob = memberDob;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public void setMemberFamilyName(String memberFamilyName) {
        this.memberFamilyName = memberFamilyName;
    }

    public void setMemberParishId(String memberParishId) {
        this.memberParishId = memberParishId;
    }

    public void setMemberGender(int memberGender) {
        this.memberGender = memberGender;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public void setMemberMarried(int memberMarried) {
        this.memberMarried = memberMarried;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }
}
