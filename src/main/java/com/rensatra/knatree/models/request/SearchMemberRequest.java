/*
 * Wraps a list of search key sets sent under the JSON key key_set.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberRequest {

    /**
     * Starts as an empty list, so a new request has a non-null list to add to; the setter stores
     * the given list itself, including null.
     */
    @SerializedName("key_set")
    @Expose
    private List<SearchKeySet> searchKeySets = new ArrayList<>();

    public List<SearchKeySet> getSearchKeySets() {
        return searchKeySets;
    }

    public void setSearchKeySets(List<SearchKeySet> searchKeySets) {
        this.searchKeySets = searchKeySets;
    }

}
