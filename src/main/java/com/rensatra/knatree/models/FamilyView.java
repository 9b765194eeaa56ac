package com.rensatra.knatree.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.rensatra.knatree.models.response.BaseResponseModel;

/**
 * Reply of NODEDATA: data is the member with his wife and, nested below, his parents,
 * grandparents and great-grandparents.
 */
public class FamilyView extends BaseResponseModel {

    @SerializedName("data")
    @Expose
    private Data data;

    public FamilyView() {
    }

    public Data getData() {
        return data;
    }
}
