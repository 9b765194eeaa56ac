/*
 * Holds the root of a family-tree JSON reply that Gson fills through the @SerializedName keys. It
 * covers one member and that member's wife in flat fields, plus a list of parents and a list of
 * NodeRequests. The parents form a three-level nesting: Data, then Parent, then Grandparent, then
 * GreatGrandparent. Each level carries its own member fields and the list for the level above.
 * Nothing here validates or converts values; the getters return exactly what Gson stored.
 */
package com.rensatra.knatree.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.rensatra.knatree.models.response.NodeRequests;

import java.util.List;

public class Data {

    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_nick_name")
    @Expose
    private String memberNickName;
    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;
    @SerializedName("member_parish_name")
    @Expose
    private String memberParishName;
    /**
     * Gender is a String here, while Parent, Grandparent and GreatGrandparent parse member_gender
     * as int. The same key can therefore arrive as text at the root and as a number further down.
     */
    @SerializedName("member_gender")
    @Expose
    private String memberGender;
    /**
     * Date of death and date of birth are kept as the raw JSON text; no date parsing happens in
     * this model.
     */
    @SerializedName("member_dod")
    @Expose
    private String memberDod;
    @SerializedName("member_dob")
    @Expose
    private String memberDob;
    @SerializedName("member_image")
    @Expose
    private String memberImage;
    /**
     * The wife fields repeat the member fields under a wife_ prefix. They stay null when the reply
     * has no wife keys.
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
    @SerializedName("wife_family_name")
    @Expose
    private String wifeFamilyName;
    @SerializedName("wife_parish_name")
    @Expose
    private String wifeParishName;
    @SerializedName("wife_gender")
    @Expose
    private String wifeGender;
    @SerializedName("wife_dod")
    @Expose
    private String wifeDod;
    @SerializedName("wife_dob")
    @Expose
    private String wifeDob;
    @SerializedName("wife_image")
    @Expose
    private String wifeImage;
    /**
     * Starts as null, not as an empty list, so callers must null-check it when the reply has no
     * "parents" key.
     */
    @SerializedName("parents")
    @Expose
    private List<Parent> parents = null;
    /**
     * Also null when "requests" is absent. Its elements use the NodeRequests type from the
     * response package.
     */
    @SerializedName("requests")
    @Expose
    private List<NodeRequests> requests = null;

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

    public String getWifeGender() {
        return wifeGender;
    }

    public void setWifeGender(String wifeGender) {
        this.wifeGender = wifeGender;
    }

    public String getWifeDod() {
        return wifeDod;
    }

    public void setWifeDod(String wifeDod) {
        this.wifeDod = wifeDod;
    }

    public String getWifeDob() {
        return wifeDob;
    }

    public void setWifeDob(String wifeDob) {
        this.wifeDob = wifeDob;
    }

    public String getWifeImage() {
        return wifeImage;
    }

    public void setWifeImage(String wifeImage) {
        this.wifeImage = wifeImage;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's data.
     */
    public List<Parent> getParents() {
        return parents;
    }

    public void setParents(List<Parent> parents) {
        this.parents = parents;
    }

    public List<NodeRequests> getRequests() {
        return requests;
    }

    public void setRequests(List<NodeRequests> requests) {
        this.requests = requests;
    }

}
