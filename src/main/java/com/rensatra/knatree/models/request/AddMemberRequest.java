/*
 * Carries the fields of a new or edited family member, plus session and user ids, as a Gson-mapped
 * object. Every field pairs a @SerializedName key with @Expose, so it is kept even by a Gson
 * instance built to skip unexposed fields. A caller fills it through the setters and hands it to
 * Gson, which reads the private fields by reflection rather than through the getters. Under Gson's
 * default settings null fields are omitted from the output, so any wrapper or String field never
 * set is left out of the JSON.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddMemberRequest {

    /**
     * The key is member_id; as an Integer it stays null until set, and a null is left out of
     * Gson's default output.
     */
    @SerializedName("member_id")
    @Expose
    private Integer member_id;

    /**
     * The JSON key member_family_name differs from the field name family_name, so renaming the
     * field leaves the JSON unchanged, while editing the annotation changes the key sent.
     */
    @SerializedName("member_family_name")
    @Expose
    private String family_name;

    /**
     * The relationship, added-to, father and mother ids are Strings, so Gson writes them as JSON
     * strings even when they hold digits, unlike the Integer member_id and user_id.
     */
    @SerializedName("relationship_id")
    @Expose
    private String relationshipId;

    @SerializedName("added_to_id")
    @Expose
    private String addedToId;

    @SerializedName("father_id")
    @Expose
    private String fatherId;

    @SerializedName("mother_id")
    @Expose
    private String motherId;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("member_dob")
    @Expose
    private String memberDob;

    @SerializedName("member_dod")
    @Expose
    private String memberDod;

    /**
     * Gender, married and parish are Integers and go out as JSON numbers, or are omitted while
     * null.
     */
    @SerializedName("member_gender")
    @Expose
    private Integer memberGender;

    @SerializedName("member_married")
    @Expose
    private Integer memberMarried;

    @SerializedName("member_nickname")
    @Expose
    private String memberNickname;

    @SerializedName("member_parish_id")
    @Expose
    private Integer memberParishId;

    /**
     * A primitive int is never null, so Gson always writes this key, as 0 when
     * setMemberLivingStatus was never called.
     */
    @SerializedName("member_living_status")
    @Expose
    private int memberLivingStatus;

    @SerializedName("member_suffix_id")
    @Expose
    private String memberSuffixId;

    /**
     * session_id is sent as a string and user_id as a number, and each is omitted while null.
     */
    @SerializedName("session_id")
    @Expose
    private String sessionId;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    public Integer getMember_id() {
        return member_id;
    }

    public void setMember_id(Integer member_id) {
        this.member_id = member_id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getRelationshipId() {
        return relationshipId;
    }

    public void setRelationshipId(String relationshipId) {
        this.relationshipId = relationshipId;
    }

    public String getAddedToId() {
        return addedToId;
    }

    public void setAddedToId(String addedToId) {
        this.addedToId = addedToId;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getMotherId() {
        return motherId;
    }

    public void setMotherId(String motherId) {
        this.motherId = motherId;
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

    public Integer getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(Integer memberGender) {
        this.memberGender = memberGender;
    }

    public Integer getMemberMarried() {
        return memberMarried;
    }

    public void setMemberMarried(Integer memberMarried) {
        this.memberMarried = memberMarried;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public Integer getMemberParishId() {
        return memberParishId;
    }

    public void setMemberParishId(Integer memberParishId) {
        this.memberParishId = memberParishId;
    }

    public String getMemberSuffixId() {
        return memberSuffixId;
    }

    public void setMemberSuffixId(String memberSuffixId) {
        this.memberSuffixId = memberSuffixId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Returns 0, not null, when nothing was set, so callers cannot tell an unset status from a
     * real 0.
     */
    public int getMemberLivingStatus() {
        return memberLivingStatus;
    }

    public void setMemberLivingStatus(int memberLivingStatus) {
        this.memberLivingStatus = memberLivingStatus;
    }

}
