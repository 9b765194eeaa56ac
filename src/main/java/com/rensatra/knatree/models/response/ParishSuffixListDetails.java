/*
 * Gson fills two lists from the JSON keys parish and suffix, holding ParishData and SuffixData
 * entries. Both start as null, so a response missing either key leaves that getter returning null
 * rather than an empty list.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParishSuffixListDetails {

    @SerializedName("parish")
    @Expose
    private List<ParishData> parishData = null;

    @SerializedName("suffix")
    @Expose
    private List<SuffixData> suffixData = null;

    public List<ParishData> getParishData() {
        return parishData;
    }

    public void setParishData(List<ParishData> parishData) {
        this.parishData = parishData;
    }

    public List<SuffixData> getSuffixData() {
        return suffixData;
    }

    public void setSuffixData(List<SuffixData> suffixData) {
        this.suffixData = suffixData;
    }

}
