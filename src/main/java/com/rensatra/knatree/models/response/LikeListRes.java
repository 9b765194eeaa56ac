package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of LIKE_LIST.
 */
public class LikeListRes extends BaseResponseModel {

    /**
     * Empty when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<LikeList> data = new ArrayList<>();

    public LikeListRes() {
    }

    public ArrayList<LikeList> getData() {
        return data;
    }
}
