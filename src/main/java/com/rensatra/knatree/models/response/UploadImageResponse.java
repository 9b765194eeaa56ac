package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of UPLOADIMAGE: data.member_image is the stored image's URL.
 */
public class UploadImageResponse extends BaseResponseModel {

    @SerializedName("data")
    @Expose
    private ImageData data;

    public UploadImageResponse() {
    }

    public ImageData getData() {
        return data;
    }
}
