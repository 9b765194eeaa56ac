package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of PERSONALPOST: one page of a member's own posts.
 */
public class PerPostRes extends BaseResponseModel {

    /**
     * Empty when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<PersonalPostData> data = new ArrayList<>();

    public PerPostRes() {
    }

    public ArrayList<PersonalPostData> getData() {
        return data;
    }
}
