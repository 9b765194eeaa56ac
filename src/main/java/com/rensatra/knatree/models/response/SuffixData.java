package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One name suffix of the "suffix" list in ParishSuffixListDetails. The screens put a
 * "--select--" entry with id 0 before the server's entries.
 */
public class SuffixData {

    @SerializedName("suffix_id")
    @Expose
    private Integer suffixId;

    @SerializedName("suffix_name")
    @Expose
    private String suffixName;

    public SuffixData() {
    }

    public Integer getSuffixId() {
        return suffixId;
    }

    public void setSuffixId(Integer suffixId) {
        this.suffixId = suffixId;
    }

    public String getSuffixName() {
        return suffixName;
    }

    public void setSuffixName(String suffixName) {
        this.suffixName = suffixName;
    }
}
