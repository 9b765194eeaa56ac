package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search criterion of SearchMemberRequest.key_set: find names the field ("name",
 * "first_name", "last_name", "family_name", "email", "parish_id") and data holds its value.
 * It also travels as JSON in the "search_result" extra, so the keys must stay find and data.
 */
public class SearchKeySet {

    @SerializedName("find")
    @Expose
    private String find;

    @SerializedName("data")
    @Expose
    private String data;

    public SearchKeySet() {
    }

    public void setFind(String find) {
        this.find = find;
    }

    public void setData(String data) {
        this.data = data;
    }
}
