package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.rensatra.knatree.models.views.MemberDetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of FINDMEMBER, RANDOMSEARCH and SEARCHONREGISTARTION.
 */
public class FindMemberResponse extends BaseResponseModel {

    /**
     * Empty when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<MemberDetailsView> data = new ArrayList<>();

    public FindMemberResponse() {
    }

    public List<MemberDetailsView> getData() {
        return data;
    }
}
