/*
 * Gson binds one member record from a JSON response into these fields, keyed by the names in each
 * @SerializedName, and callers read or change them through getters and setters that only return or
 * assign the field. The record nests the member's parents as ParentDetails entries and spouses as
 * Spouse entries. Both lists start empty, so a response that omits either key still yields a
 * usable list. Nothing in the class checks or links one field to another, so agreement between,
 * say, the status text and its numeric id rests on whatever produced the data.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MemberData {

      private String family_head_name;
      /**
       * Boxed Integer, so it stays null when the key is missing rather than reading as 0.
       */
      private Integer member_married;

      /**
       * Initialised to an empty list so that getParents does not return null for a response
       * without a parents key; a setter call can still replace it with null.
       */
      @SerializedName("parents")
      @Expose
      private List<ParentDetails> parents = new ArrayList<>();

      /**
       * Same empty-list default as parents, for the spouse key.
       */
      @Expose
      @SerializedName("spouse")
      private List<Spouse> spouse = new ArrayList<>();

      @SerializedName("member_id")
      @Expose
      private  String memberId;

      @SerializedName("member_first_name")
      @Expose
      private  String memberFirstName;

      @SerializedName("member_last_name")
      @Expose
      private  String memberLastName;

      @SerializedName("member_nick_name")
      @Expose
      private  String memberNickName;

      @SerializedName("member_family_name")
      @Expose
      private  String memberFamilyName;

      /**
       * Boxed here, but getMemberParishId unboxes it to int, so that getter throws
       * NullPointerException while this field is still null.
       */
      @SerializedName("member_parish_id")
      @Expose
      private  Integer memberParishId;;

      @SerializedName("member_suffix_id")
      @Expose
      private  Integer memberSuffixId;;

      @SerializedName("member_parish_name")
      @Expose
      private  String memberParishName;

      @SerializedName("member_suffix_name")
      @Expose
      private  String memberSuffixName;

      @SerializedName("member_parish_place")
      @Expose
      private  String memberParishPlace;

      @SerializedName("member_gender")
      @Expose
      private  String memberGender;

      @SerializedName("member_dob")
      @Expose
      private  String memberDob;

      @SerializedName("member_dod")
      @Expose
      private  String memberDod;

      @SerializedName("member_living_status")
      @Expose
      private  String memberLivingStatus;

      @SerializedName("member_request_status")
      @Expose
      private  String memberRequestStatus;

      /**
       * The explicit 0 matches the int default; a response without member_request_status_id leaves
       * it at 0.
       */
      @SerializedName("member_request_status_id")
      @Expose
      private int memberRequestStatusId = 0;

      /**
       * Primitive int, so an absent member_login reads as 0 rather than null.
       */
      @SerializedName("member_login")
      @Expose
      private  int memberLogin;

      @SerializedName("member_added_by")
      @Expose
      private  Integer memberAddedBy;

      @SerializedName("member_image")
      @Expose
      private  String memberImage;

      @SerializedName("member_request_id")
      @Expose
      private  String memberRequestId;

      @SerializedName("member_request_send")
      @Expose
      private  String memberRequestSend;

      @SerializedName("member_request_type")
      @Expose
      private  String memberRequestType;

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
     * Overload taking Integer; Java picks it for an Integer or null argument, while a plain int
     * such as 5 picks the int overload further down, and both store into the same field.
     */
    public void setMemberParishId(Integer memberParishId) {
        this.memberParishId = memberParishId;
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

    public Integer getMemberAddedBy() {
        return memberAddedBy;
    }

    public void setMemberAddedBy(Integer memberAddedBy) {
        this.memberAddedBy = memberAddedBy;
    }

    public Integer getMemberSuffixId() {
        return memberSuffixId;
    }

    public void setMemberSuffixId(Integer memberSuffixId) {
        this.memberSuffixId = memberSuffixId;
    }

    public String getMemberRequestStatus() {
        return memberRequestStatus;
    }

    public void setMemberRequestStatus(String memberRequestStatus) {
        this.memberRequestStatus = memberRequestStatus;
    }

    public String getMemberLivingStatus() {
        return memberLivingStatus;
    }

    public void setMemberLivingStatus(String memberLivingStatus) {
        this.memberLivingStatus = memberLivingStatus;
    }

    public String getMemberSuffixName() {
        return memberSuffixName;
    }

    public void setMemberSuffixName(String memberSuffixName) {
        this.memberSuffixName = memberSuffixName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberFirstName() {
        return memberFirstName;
    }

    public void setMemberFirstName(String memberFirstName) {
        this.memberFirstName = memberFirstName;
    }

    /**
     * Auto-unboxes memberParishId: with a parish id of 12 it returns 12, but with the field null
     * (key absent, or set through the Integer setter with null) the call throws
     * NullPointerException, so set or check the id first.
     */
    public int getMemberParishId() {
        return memberParishId;
    }

    public void setMemberParishId(int memberParishId) {
        this.memberParishId = memberParishId;
    }

    public String getMemberParishPlace() {
        return memberParishPlace;
    }

    public void setMemberParishPlace(String memberParishPlace) {
        this.memberParishPlace = memberParishPlace;
    }

    public String getMemberLastName() {
        return memberLastName;
    }

    public void setMemberLastName(String memberLastName) {
        this.memberLastName = memberLastName;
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

    public String getMemberParishName() {
        return memberParishName;
    }

    public void setMemberParishName(String memberParishName) {
        this.memberParishName = memberParishName;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberDod() {
        return memberDod;
    }

    public void setMemberDod(String memberDod) {
        this.memberDod = memberDod;
    }

    public String getMemberDob() {
        return memberDob;
    }

    public void setMemberDob(String memberDob) {
        this.memberDob = memberDob;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }


    public String getFamily_head_name() {
        return family_head_name;
    }

    public void setFamily_head_name(String family_head_name) {
        this.family_head_name = family_head_name;
    }

    public Integer getMember_married() {
        return member_married;
    }

    public void setMember_married(Integer member_married) {
        this.member_married = member_married;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this record.
     */
    public List<ParentDetails> getParents() {
        return parents;
    }

    /**
     * Keeps the caller's list reference as given; passing null undoes the empty-list default and
     * later getParents calls return null.
     */
    public void setParents(List<ParentDetails> parents) {
        this.parents = parents;
    }

    /**
     * Like getParents, hands out the live list rather than a copy.
     */
    public List<Spouse> getSpouse() {
        return spouse;
    }

    public void setSpouse(List<Spouse> spouse) {
        this.spouse = spouse;
    }

}
