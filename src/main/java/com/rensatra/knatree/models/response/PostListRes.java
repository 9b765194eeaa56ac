package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of POSTLIST: one page of feed posts.
 */
public class PostListRes extends BaseResponseModel {

    /**
     * Empty when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<PostData> data = new ArrayList<>();

    public PostListRes() {
    }

    public ArrayList<PostData> getData() {
        return data;
    }
}
