/*
 * Gson fills one parish entry from the JSON keys parish_id, parish_name and parish_place, each
 * exposed through a plain getter and setter; ParishSuffixListDetails collects these in its parish
 * list.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParishData {

    /**
     * Boxed Integer, so it stays null when parish_id is absent.
     */
    @SerializedName("parish_id")
    @Expose
    private Integer parishId;

    @SerializedName("parish_name")
    @Expose
    private String parishName;

    @SerializedName("parish_place")
    @Expose
    private String parishPlace;

    public Integer getParishId() {
        return parishId;
    }

    public void setParishId(Integer parishId) {
        this.parishId = parishId;
    }

    public String getParishName() {
        return parishName;
    }

    public void setParishName(String parishName) {
        this.parishName = parishName;
    }

    public String getParishPlace() {
        return parishPlace;
    }

    public void setParishPlace(String parishPlace) {
        this.parishPlace = parishPlace;
    }

}
