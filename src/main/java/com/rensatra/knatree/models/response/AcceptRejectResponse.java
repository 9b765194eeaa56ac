package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of SETMEMBERACCEPT: the updated request with its id, status and remarks.
 */
public class AcceptRejectResponse extends BaseResponseModel {

    /**
     * The callers read data[0], so the reply must hold the updated request.
     */
    @SerializedName("data")
    @Expose
    private List<NotificationListItems> data = new ArrayList<>();

    public AcceptRejectResponse() {
    }

    public List<NotificationListItems> getData() {
        return data;
    }
}
