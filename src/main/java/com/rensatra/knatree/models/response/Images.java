package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of a post. A post's list of these goes to ImageSliderActivity in a Bundle, so it is
 * Serializable.
 */
public class Images implements Serializable {

    /**
     * Full URL of the image.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public Images() {
    }

    public String getImage() {
        return image;
    }
}
