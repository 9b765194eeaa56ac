/*
 * Mirrors a full member record from the server: names, contact details, life dates, gender and
 * marriage, family and parish, profile image, login data, who added the member and when, a parent
 * id and a status. Gson reads and writes each field through the key in its @SerializedName, and
 * the public setters let callers edit a parsed instance. Ids and codes are Integers and dates are
 * Strings, so date parsing and null checks fall to the caller.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Member {

    /**
     * All numeric fields are wrappers, so a missing key leaves null; assigning getMemberGender()
     * to an int, for example, then throws a NullPointerException.
     */
    @SerializedName("member_id")
    @Expose
    private Integer memberId;
    /**
     * The suffix id is an Integer here but a String in AddMemberRequest and Childs, so moving it
     * between these types needs a conversion.
     */
    @SerializedName("member_suffix_id")
    @Expose
    private Integer memberSuffixId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("member_nickname")
    @Expose
    private String memberNickname;
    @SerializedName("member_email")
    @Expose
    private String memberEmail;
    @SerializedName("member_phone")
    @Expose
    private String memberPhone;
    /**
     * Birth and death dates stay raw Strings in whatever format the server sends; memberDod is
     * null when member_dod is absent.
     */
    @SerializedName("member_dob")
    @Expose
    private String memberDob;
    @SerializedName("member_dod")
    @Expose
    private String memberDod;
    /**
     * Gender is an Integer here but a String in Childs. Gson's Integer reading also parses a
     * quoted numeric string such as "3", but any non-numeric text fails the whole parse with a
     * JsonSyntaxException.
     */
    @SerializedName("member_gender")
    @Expose
    private Integer memberGender;
    @SerializedName("member_married")
    @Expose
    private Integer memberMarried;
    /**
     * Both the numeric family id and the family name are kept, while AddMemberRequest sends only
     * the name, under the same member_family_name key.
     */
    @SerializedName("member_family_id")
    @Expose
    private Integer memberFamilyId;

    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;

    @SerializedName("member_parish_id")
    @Expose
    private Integer memberParishId;
    @SerializedName("member_profile_image")
    @Expose
    private String memberProfileImage;
    @SerializedName("member_password")
    @Expose
    private String memberPassword;
    /**
     * member_login is numeric, so callers compare it as an Integer, not a boolean.
     */
    @SerializedName("member_login")
    @Expose
    private Integer memberLogin;
    @SerializedName("member_added_by")
    @Expose
    private Integer memberAddedBy;
    /**
     * The added-on time is kept as a String, with no parsing into a date type.
     */
    @SerializedName("member_added_on")
    @Expose
    private String memberAddedOn;

    /**
     * A single parent id, separate from the father and mother ids that AddMemberRequest sends.
     */
    @SerializedName("member_parent_id")
    @Expose
    private Integer memberParentId;
    @SerializedName("member_status")
    @Expose
    private Integer memberStatus;

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getMemberSuffixId() {
        return memberSuffixId;
    }

    public void setMemberSuffixId(Integer memberSuffixId) {
        this.memberSuffixId = memberSuffixId;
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

    public String getMemberNickname() {
        return memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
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

    public Integer getMemberFamilyId() {
        return memberFamilyId;
    }

    public void setMemberFamilyId(Integer memberFamilyId) {
        this.memberFamilyId = memberFamilyId;
    }

    public String getMemberFamilyName() {
        return memberFamilyName;
    }

    public void setMemberFamilyName(String memberFamilyName) {
        this.memberFamilyName = memberFamilyName;
    }

    public Integer getMemberParishId() {
        return memberParishId;
    }

    public void setMemberParishId(Integer memberParishId) {
        this.memberParishId = memberParishId;
    }

    public String getMemberProfileImage() {
        return memberProfileImage;
    }

    public void setMemberProfileImage(String memberProfileImage) {
        this.memberProfileImage = memberProfileImage;
    }

    public String getMemberPassword() {
        return memberPassword;
    }

    public void setMemberPassword(String memberPassword) {
        this.memberPassword = memberPassword;
    }

    public Integer getMemberLogin() {
        return memberLogin;
    }

    public void setMemberLogin(Integer memberLogin) {
        this.memberLogin = memberLogin;
    }

    public Integer getMemberAddedBy() {
        return memberAddedBy;
    }

    public void setMemberAddedBy(Integer memberAddedBy) {
        this.memberAddedBy = memberAddedBy;
    }

    public String getMemberAddedOn() {
        return memberAddedOn;
    }

    public void setMemberAddedOn(String memberAddedOn) {
        this.memberAddedOn = memberAddedOn;
    }

    public Integer getMemberParentId() {
        return memberParentId;
    }

    public void setMemberParentId(Integer memberParentId) {
        this.memberParentId = memberParentId;
    }

    public Integer getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(Integer memberStatus) {
        this.memberStatus = memberStatus;
    }

}
