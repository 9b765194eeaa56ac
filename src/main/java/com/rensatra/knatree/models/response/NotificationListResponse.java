package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GETNOTIFYLISTS.
 */
public class NotificationListResponse extends BaseResponseModel {

    /**
     * Empty when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<NotificationListItems> data = new ArrayList<>();

    public NotificationListResponse() {
    }

    public List<NotificationListItems> getData() {
        return data;
    }
}
