/*
 * Gson fills one sibling's record from JSON, using the same member_* keys that ParentDetails uses
 * for its member side, without the login field or any wife fields. Getters and setters only return
 * or assign their field, and lists of these records arrive through ParentDetails.getSiblings.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sibling {

    /**
     * memberId is a String here, matching MemberData and ParentDetails.
     */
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
     * Boxed Integer, so null when member_added_by is absent.
     */
    @SerializedName("member_added_by")
    @Expose
    private Integer memberAddedBy;

    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;

    @SerializedName("member_parish_name")
    @Expose
    private String memberParishName;

    /**
     * A String, as in ParentDetails and unlike MemberData's Integer suffix id.
     */
    @SerializedName("member_suffix_id")
    @Expose
    private String memberSuffixId;

    @SerializedName("member_gender")
    @Expose
    private String memberGender;

    /**
     * Dates stay unparsed strings in whatever format the response used.
     */
    @SerializedName("member_dob")
    @Expose
    private String memberDob;

    @SerializedName("member_dod")
    @Expose
    private String memberDod;

    /**
     * Living status is free text, not a boolean.
     */
    @SerializedName("member_living_status")
    @Expose
    private String memberLivingStatus;

    /**
     * Image value kept as the response's string.
     */
    @SerializedName("member_image")
    @Expose
    private String memberImage;

    @SerializedName("member_request_status")
    @Expose
    private String memberRequestStatus;

    /**
     * Primitive int, so an absent member_request_status_id reads as 0; the text form sits in
     * memberRequestStatus.
     */
    @SerializedName("member_request_status_id")
    @Expose
    private int memberRequestStatusId;


    /**
     * The request id, send and type values are Strings and stay null when their keys are absent.
     */
    @SerializedName("member_request_id")
    @Expose
    private String memberRequestId;

    @SerializedName("member_request_send")
    @Expose
    private String memberRequestSend;

    @SerializedName("member_request_type")
    @Expose
    private String memberRequestType;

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

    /**
     * Returns 0, not null, when the response had no status id, so a missing id cannot be told
     * apart from a sent 0.
     */
    public int getMemberRequestStatusId() {
        return memberRequestStatusId;
    }

    public void setMemberRequestStatusId(int memberRequestStatusId) {
        this.memberRequestStatusId = memberRequestStatusId;
    }

    /**
     * Null when the response had no member_id key.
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

    /**
     * Returns the suffix id exactly as the String Gson read, with no number parsing.
     */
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

    /**
     * Text status as received, alongside the numeric getMemberRequestStatusId; nothing here keeps
     * the two in step.
     */
    public String getMemberRequestStatus() {
        return memberRequestStatus;
    }

    public void setMemberRequestStatus(String memberRequestStatus) {
        this.memberRequestStatus = memberRequestStatus;
    }

}
