package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GETPARISHSUFFIXLIST: data holds the parish and suffix lists.
 */
public class ParishSuffixResponseModel extends BaseResponseModel {

    @SerializedName("data")
    @Expose
    private ParishSuffixListDetails data;

    public ParishSuffixResponseModel() {
    }

    public ParishSuffixListDetails getData() {
        return data;
    }
}
