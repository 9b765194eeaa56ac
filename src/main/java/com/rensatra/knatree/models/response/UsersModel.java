/*
 * Describes one user as returned by the server, covering identity, contact, family, parish, login
 * and session data. It is Serializable, so it can be passed on through Java object serialization.
 * Gson fills it from the keys named in @SerializedName. No field carries @Expose, so a Gson built
 * to require that annotation would leave every field unset. A selected flag with its getter and
 * setter is kept alongside the parsed values.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsersModel implements Serializable {
    /**
     * Boxed Integer id, so a missing member_id gives null rather than 0; unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("member_id")
    private Integer memberId;

    @SerializedName("member_first_name")
    private String firstName;
    @SerializedName("member_last_name")
    private String lastName;
    @SerializedName("member_email")
    private String memberEmail;
    @SerializedName("member_phone")
    private String memberPhone;
    @SerializedName("member_dob")
    private String memberDob;
    /**
     * Gender is a number here, as in Test, where Siblings and Spouse keep it as a string.
     */
    @SerializedName("member_gender")
    private Integer memberGender;
    @SerializedName("member_family_name")
    private String memberFamilyName;
    @SerializedName("member_profile_image")
    private String memberProfileImage;
    @SerializedName("member_parent_id")
    private Integer memberParentId;
    private Integer member_married;
    @SerializedName("member_login")
    private Integer memberLogin;
    @SerializedName("member_status")
    private Integer memberStatus;
    /**
     * The session id is stored as received and, since the class is Serializable, travels with the
     * object whenever it is serialized.
     */
    @SerializedName("session_id")
    private String sessionId;
    /**
     * Primitive int: an absent member_parish_id reads as 0, while the other numeric fields here
     * are boxed and read as null.
     */
    @SerializedName("member_parish_id")
    private int member_parish_id;
    @SerializedName("parish_name")
    private String parish_name;
    @SerializedName("parish_place")
    private String parish_place;
    public String getParish_place() {
        return parish_place;
    }

    public void setParish_place(String parish_place) {
        this.parish_place = parish_place;
    }

    public int getMember_parish_id() {
        return member_parish_id;
    }

    public void setMember_parish_id(int member_parish_id) {
        this.member_parish_id = member_parish_id;
    }

    public String getParish_name() {
        return parish_name;
    }

    public void setParish_name(String parish_name) {
        this.parish_name = parish_name;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    /**
     * Declared among the methods but still a mapped field: Gson fills it from member_is_admin, and
     * it is read through getMember_admin.
     */
    @SerializedName("member_is_admin")
    private Integer member_admin;

    public Integer getMember_married() {
        return member_married;
    }

    public void setMember_married(Integer member_married) {
        this.member_married = member_married;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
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

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getMemberDob() {
        return memberDob;
    }

    public void setMemberDob(String memberDob) {
        this.memberDob = memberDob;
    }

    public Integer getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(Integer memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberFamilyName() {
        return memberFamilyName;
    }

    public void setMemberFamilyName(String memberFamilyName) {
        this.memberFamilyName = memberFamilyName;
    }

    public String getMemberProfileImage() {
        return memberProfileImage;
    }

    public void setMemberProfileImage(String memberProfileImage) {
        this.memberProfileImage = memberProfileImage;
    }

    public Integer getMemberParentId() {
        return memberParentId;
    }

    public void setMemberParentId(Integer memberParentId) {
        this.memberParentId = memberParentId;
    }

    public Integer getMemberLogin() {
        return memberLogin;
    }

    public void setMemberLogin(Integer memberLogin) {
        this.memberLogin = memberLogin;
    }

    public Integer getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(Integer memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getMember_admin() {
        return member_admin;
    }

    public void setMember_admin(Integer member_admin) {
        this.member_admin = member_admin;
    }

    /**
     * Not annotated, so Gson also maps it to a key named selected when reading or writing JSON. It
     * defaults to false and is included in Java serialization.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
