/*
 * Gson fills one spouse with the same member keys as Parents, though the class does not extend it,
 * and nests the couple's children as Childrens, which do extend Parents.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A sibling's spouse in Siblings.sibling_spouse, with the couple's children.
 */
public class SiblingWife {

    /**
     * Ids are text, so compare them with equals.
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;

    @SerializedName("member_name")
    @Expose
    private String memberName;

    /**
     * Its getter is getMemberNickName, with a capital N unlike Parents' getMemberNickname.
     */
    @SerializedName("member_nick_name")
    @Expose
    private String memberNickName;

    @SerializedName("member_family_name")
    @Expose
    private String memberFamilyName;

    /**
     * "1" for a man.
     */
    @SerializedName("member_gender")
    @Expose
    private String memberGender;

    /**
     * Image reference as the server sends it.
     */
    @SerializedName("member_image")
    @Expose
    private String memberImage;

    /**
     * Empty, not null, when the key is absent.
     */
    @SerializedName("childrens")
    @Expose
    private List<Childrens> childrens = new ArrayList<>();

    public SiblingWife() {
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public String getMemberFamilyName() {
        return memberFamilyName;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public String getMemberImage() {
        return memberImage;
    }

    /**
     * Returns the list itself, not a copy, so changes by a caller show in this object.
     */
    public List<Childrens> getChildrens() {
        return childrens;
    }
}
