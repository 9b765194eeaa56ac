/*
 * Carries one spouse entry from a JSON reply, with that spouse's children as a nested list and
 * fields describing a member request tied to the entry. Gson fills each private field from the key
 * in its @SerializedName. @Expose matters only if the Gson instance is built to keep annotated
 * fields alone. Callers read and write the values through the getter and setter pairs, and no
 * method checks or converts anything.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Spouse {

    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_nick_name")
    @Expose
    private String memberNickName;
    /**
     * Boxed Integer, so an absent or null member_added_by yields null, and unboxing it to int
     * throws NullPointerException.
     */
    @SerializedName("member_added_by")
    @Expose
    private Integer memberAddedBy;
    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;
    /**
     * Parish comes only as a name string; this type has no parish id field.
     */
    @SerializedName("member_parish_name")
    @Expose
    private String memberParishName;
    @SerializedName("member_suffix_id")
    @Expose
    private String memberSuffixId;
    @SerializedName("member_gender")
    @Expose
    private String memberGender;
    /**
     * Dates stay as the raw strings sent, with no parsing or format check here, so comparing them
     * needs parsing first.
     */
    @SerializedName("member_dob")
    @Expose
    private String memberDob;
    @SerializedName("member_dod")
    @Expose
    private String memberDod;
    @SerializedName("member_living_status")
    @Expose
    private String memberLivingStatus;
    /**
     * The image value is whatever string the reply sends; nothing here builds a path or URL from
     * it.
     */
    @SerializedName("member_image")
    @Expose
    private String memberImage;

    @SerializedName("member_request_id")
    @Expose
    private String memberRequestId;

    /**
     * Status is held twice, as text here and as a number in memberRequestStatusId, filled from
     * separate keys, so nothing keeps the two in step.
     */
    @SerializedName("member_request_status")
    @Expose
    private String memberRequestStatus;

    /**
     * Primitive int: when member_request_status_id is absent or null, Gson leaves the default 0,
     * so 0 can't be told apart from a missing value.
     */
    @SerializedName("member_request_status_id")
    @Expose
    private int memberRequestStatusId;

    /**
     * Children of this spouse, each parsed as Childs from the childrens array. It stays null when
     * the key is missing, and an empty JSON array gives an empty list.
     */
    @SerializedName("childrens")
    @Expose
    private List<Childs> childrens = null;

    @SerializedName("member_request_send")
    @Expose
    private String memberRequestSend;
    @SerializedName("member_request_type")
    @Expose
    private String memberRequestType;


    /**
     * Also primitive, so a missing member_login reads as 0 from getMemberLogin.
     */
    @SerializedName("member_login")
    @Expose
    private int memberLogin;

    public String getMemberRequestId() {
        return memberRequestId;
    }

    public void setMemberRequestId(String memberRequestId) {
        this.memberRequestId = memberRequestId;
    }

    public String getMemberRequestSend() {
        return memberRequestSend;
    }

    public void setMemberRequestSend(String memberRequestSend) {
        this.memberRequestSend = memberRequestSend;
    }

    public String getMemberRequestType() {
        return memberRequestType;
    }

    public void setMemberRequestType(String memberRequestType) {
        this.memberRequestType = memberRequestType;
    }

    public int getMemberLogin() {
        return memberLogin;
    }

    public void setMemberLogin(int memberLogin) {
        this.memberLogin = memberLogin;
    }

    public int getMemberRequestStatusId() {
        return memberRequestStatusId;
    }

    public void setMemberRequestStatusId(int memberRequestStatusId) {
        this.memberRequestStatusId = memberRequestStatusId;
    }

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

    public Integer getMemberAddedBy() {
        return memberAddedBy;
    }

    public void setMemberAddedBy(Integer memberAddedBy) {
        this.memberAddedBy = memberAddedBy;
    }

    public String getMemberFamilyName() {
        return memberFamilyName;
    }

    public void setMemberFamilyName(String memberFamilyName) {
        this.memberFamilyName = memberFamilyName;
    }

    public String getMemberParishName() {
        return memberParishName;
    }

    public void setMemberParishName(String memberParishName) {
        this.memberParishName = memberParishName;
    }

    public String getMemberSuffixId() {
        return memberSuffixId;
    }

    public void setMemberSuffixId(String memberSuffixId) {
        this.memberSuffixId = memberSuffixId;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberDob() {
        return memberDob;
    }

    public void setMemberDob(String memberDob) {
        this.memberDob = memberDob;
    }

    public String getMemberDod() {
        return memberDod;
    }

    public void setMemberDod(String memberDod) {
        this.memberDod = memberDod;
    }

    public String getMemberLivingStatus() {
        return memberLivingStatus;
    }

    public void setMemberLivingStatus(String memberLivingStatus) {
        this.memberLivingStatus = memberLivingStatus;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }

    public String getMemberRequestStatus() {
        return memberRequestStatus;
    }

    public void setMemberRequestStatus(String memberRequestStatus) {
        this.memberRequestStatus = memberRequestStatus;
    }

    /**
     * Returns the list as held, not a copy, so changes made through it alter this object.
     */
    public List<Childs> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<Childs> childrens) {
        this.childrens = childrens;
    }


}
