package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of LIKEPOST.
 */
public class LikeResponse extends BaseResponseModel {

    /**
     * The callers read data[0].pl_like_status, so the reply must hold one entry.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<LikeData> data = new ArrayList<>();

    public LikeResponse() {
    }

    public ArrayList<LikeData> getData() {
        return data;
    }
}
