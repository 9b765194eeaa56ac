/*
 * Gson fills one record describing a parent couple from JSON: the member_* keys describe one
 * parent and the matching wife_* keys the other, side by side in the same object, along with a
 * siblings list of Sibling entries. Each getter and setter only returns or assigns its own field,
 * so the pairing of the two sides is carried by the object and not by any logic here. Each side
 * has three kinds of request data, a text status, a numeric status id and a request id/send/type
 * trio, and nothing in this class ties them together.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParentDetails {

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
     * Boxed Integer, left null when member_added_by is absent; the wife side's wifeMemberAddedBy
     * behaves the same.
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
     * Declared as String, whereas MemberData holds member_suffix_id as Integer, so code moving
     * values between the two types has to convert.
     */
    @SerializedName("member_suffix_id")
    @Expose
    private String memberSuffixId;

    @SerializedName("member_gender")
    @Expose
    private String memberGender;

    /**
     * Dates of birth and death are kept as raw strings with no parsing, so their format is
     * whatever the response sent.
     */
    @SerializedName("member_dob")
    @Expose
    private String memberDob;

    @SerializedName("member_dod")
    @Expose
    private String memberDod;

    /**
     * Living status is a String, not a flag, so its text is compared as received.
     */
    @SerializedName("member_living_status")
    @Expose
    private String memberLivingStatus;

    /**
     * Image value kept as the response's string; nothing here builds a path or address from it.
     */
    @SerializedName("member_image")
    @Expose
    private String memberImage;

    @SerializedName("member_request_status")
    @Expose
    private String memberRequestStatus;

    /**
     * First of the wife_* fields, each the counterpart of the member_* field with the same suffix;
     * a record without wife data leaves the String and Integer ones null and the int ones 0.
     */
    @SerializedName("wife_id")
    @Expose
    private String wifeId;

    @SerializedName("wife_name")
    @Expose
    private String wifeName;

    @SerializedName("wife_nick_name")
    @Expose
    private String wifeNickName;

    @SerializedName("wife_member_added_by")
    @Expose
    private Integer wifeMemberAddedBy;

    @SerializedName("wife_family_name")
    @Expose
    private String wifeFamilyName;

    @SerializedName("wife_parish_name")
    @Expose
    private String wifeParishName;

    @SerializedName("wife_suffix_id")
    @Expose
    private String wifeSuffixId;

    @SerializedName("wife_gender")
    @Expose
    private String wifeGender;

    @SerializedName("wife_dob")
    @Expose
    private String wifeDob;

    @SerializedName("wife_dod")
    @Expose
    private String wifeDod;

    @SerializedName("wife_living_status")
    @Expose
    private String wifeLivingStatus;

    @SerializedName("wife_image")
    @Expose
    private String wifeImage;

    /**
     * Text request status for the wife side; its numeric counterpart is wifeRequestRequestId.
     */
    @SerializedName("wife_request_status")
    @Expose
    private String wifeRequestStatus;

    /**
     * Primitive int, so a missing member_request_status_id reads as 0.
     */
    @SerializedName("member_request_status_id")
    @Expose
    private int memberRequestStatusId;

    /**
     * Holds the JSON value of wife_request_status_id, the wife-side counterpart of
     * memberRequestStatusId; it is a separate field from wifeRequestId, which takes the
     * wife_request_id string.
     */
    @SerializedName("wife_request_status_id")
    @Expose
    private int wifeRequestRequestId;

    /**
     * Starts null rather than empty, unlike the lists in MemberData, so a response without a
     * siblings key makes getSiblings return null and callers must check before iterating.
     */
    @SerializedName("siblings")
    @Expose
    private List<Sibling> siblings = null;

    /**
     * Both login fields are primitive ints and default to 0 when their keys are absent.
     */
    @SerializedName("member_login")
    @Expose
    private int memberLogin;

    @SerializedName("wife_member_login")
    @Expose
    private int wifeMemberLogin;

    /**
     * Request id, send and type for the member side; the wife side has its own three fields below.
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

    @SerializedName("wife_request_id")
    @Expose
    private String wifeRequestId;

    @SerializedName("wife_request_send")
    @Expose
    private String wifeRequestSend;

    @SerializedName("wife_request_type")
    @Expose
    private String wifeRequestType;

    public String getWifeRequestId() {
        return wifeRequestId;
    }

    public void setWifeRequestId(String wifeRequestId) {
        this.wifeRequestId = wifeRequestId;
    }

    public String getWifeRequestSend() {
        return wifeRequestSend;
    }

    public void setWifeRequestSend(String wifeRequestSend) {
        this.wifeRequestSend = wifeRequestSend;
    }

    public String getWifeRequestType() {
        return wifeRequestType;
    }

    public void setWifeRequestType(String wifeRequestType) {
        this.wifeRequestType = wifeRequestType;
    }

    /**
     * Each member-side request getter returns null when its key was absent, since all three fields
     * are Strings.
     */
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

    /**
     * Returns 0 when wife_member_login was absent, the same default as getMemberLogin.
     */
    public int getWifeMemberLogin() {
        return wifeMemberLogin;
    }

    public void setWifeMemberLogin(int wifeMemberLogin) {
        this.wifeMemberLogin = wifeMemberLogin;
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

    /**
     * Returns the suffix id as the String Gson stored, with no parsing to a number.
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

    public String getMemberRequestStatus() {
        return memberRequestStatus;
    }

    public void setMemberRequestStatus(String memberRequestStatus) {
        this.memberRequestStatus = memberRequestStatus;
    }

    public String getWifeId() {
        return wifeId;
    }

    public void setWifeId(String wifeId) {
        this.wifeId = wifeId;
    }

    public String getWifeName() {
        return wifeName;
    }

    public void setWifeName(String wifeName) {
        this.wifeName = wifeName;
    }

    public String getWifeNickName() {
        return wifeNickName;
    }

    public void setWifeNickName(String wifeNickName) {
        this.wifeNickName = wifeNickName;
    }

    public Integer getWifeMemberAddedBy() {
        return wifeMemberAddedBy;
    }

    public void setWifeMemberAddedBy(Integer wifeMemberAddedBy) {
        this.wifeMemberAddedBy = wifeMemberAddedBy;
    }

    public String getWifeFamilyName() {
        return wifeFamilyName;
    }

    public void setWifeFamilyName(String wifeFamilyName) {
        this.wifeFamilyName = wifeFamilyName;
    }

    public String getWifeParishName() {
        return wifeParishName;
    }

    public void setWifeParishName(String wifeParishName) {
        this.wifeParishName = wifeParishName;
    }

    public String getWifeSuffixId() {
        return wifeSuffixId;
    }

    public void setWifeSuffixId(String wifeSuffixId) {
        this.wifeSuffixId = wifeSuffixId;
    }

    public String getWifeGender() {
        return wifeGender;
    }

    public void setWifeGender(String wifeGender) {
        this.wifeGender = wifeGender;
    }

    public String getWifeDob() {
        return wifeDob;
    }

    public void setWifeDob(String wifeDob) {
        this.wifeDob = wifeDob;
    }

    public String getWifeDod() {
        return wifeDod;
    }

    public void setWifeDod(String wifeDod) {
        this.wifeDod = wifeDod;
    }

    public String getWifeLivingStatus() {
        return wifeLivingStatus;
    }

    public void setWifeLivingStatus(String wifeLivingStatus) {
        this.wifeLivingStatus = wifeLivingStatus;
    }

    public String getWifeImage() {
        return wifeImage;
    }

    public void setWifeImage(String wifeImage) {
        this.wifeImage = wifeImage;
    }

    public String getWifeRequestStatus() {
        return wifeRequestStatus;
    }

    public void setWifeRequestStatus(String wifeRequestStatus) {
        this.wifeRequestStatus = wifeRequestStatus;
    }

    /**
     * Returns 0 when member_request_status_id was absent, since the field is a primitive int.
     */
    public int getMemberRequestStatusId() {
        return memberRequestStatusId;
    }

    /**
     * Returns the value read from wife_request_status_id; pair it with getMemberRequestStatusId
     * when comparing the two sides.
     */
    public int getWifeRequestRequestId() {
        return wifeRequestRequestId;
    }

    public void setMemberRequestStatusId(int memberRequestStatusId) {
        this.memberRequestStatusId = memberRequestStatusId;
    }

    public void setWifeRequestRequestId(int wifeRequestRequestId) {
        this.wifeRequestRequestId = wifeRequestRequestId;
    }

    /**
     * Returns the stored list itself, or null when the response held no siblings key.
     */
    public List<Sibling> getSiblings() {
        return siblings;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getSiblings.
     */
    public void setSiblings(List<Sibling> siblings) {
        this.siblings = siblings;
    }

}
