/*
 * Carries one member's details to and from JSON through Gson. Each field's @SerializedName gives
 * the JSON key it maps to, and @Expose keeps the field included when Gson is set to skip fields
 * without that annotation. The getters and setters only read and write the fields, with no checks
 * or conversions, so any value Gson produced passes through unchanged.
 */
package com.rensatra.knatree.models.views;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberDetailsView {
    /**
     * Boxed, so a JSON object without member_id leaves this null rather than 0; callers that unbox
     * it must handle that case.
     */
    @SerializedName("member_id")
    @Expose
    private Integer memberId;
    @SerializedName("member_first_name")
    @Expose
    private String firstname;
    @SerializedName("member_last_name")
    @Expose
    private String lastName;
    /**
     * Typed as Object, so Gson fills it with whatever JSON value arrives, such as a string, a
     * number or a nested map, and callers must check its type before use.
     */
    @SerializedName("member_profile_image")
    @Expose
    private Object memberProfileImage;
    @SerializedName("member_family_name")
    @Expose
    private String member_family_name;
    @SerializedName("member_parish_name")
    @Expose
    private String member_parish_name;

    /**
     * Also boxed, so an absent member_login key gives null instead of a default number.
     */
    @SerializedName("member_login")
    @Expose
    private Integer memberLogin;


    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastname) {
        this.lastName = lastname;
    }

    public Object getMemberProfileImage() {
        return memberProfileImage;
    }

    public void setMemberProfileImage(Object memberProfileImage) {
        this.memberProfileImage = memberProfileImage;
    }

    public void setMember_family_name(String member_family_name) {
        this.member_family_name = member_family_name;
    }

    public String getMember_family_name() {
        return member_family_name;
    }

    public void setMember_parish_name(String member_parish_name) {
        this.member_parish_name = member_parish_name;
    }

    public String getMember_parish_name() {
        return member_parish_name;
    }

    public Integer getMemberLogin() {
        return memberLogin;
    }

    public void setMemberLogin(Integer memberLogin) {
        this.memberLogin = memberLogin;
    }
}
