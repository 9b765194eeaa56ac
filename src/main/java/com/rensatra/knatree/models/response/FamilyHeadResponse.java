/*
 * Adds to the base reply a data key holding one FamilyHeader object, not an array, so Gson fails
 * to parse a reply whose data is an array.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FamilyHeadResponse extends BaseResponseModel{

    @SerializedName("data")
    @Expose
    private FamilyHeader familyhead;

    public FamilyHeader getFamilyhead() {
        return familyhead;
    }

    public void setFamilyhead(FamilyHeader familyhead) {
        this.familyhead = familyhead;
    }
}
