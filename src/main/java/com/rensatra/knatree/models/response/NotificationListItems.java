package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One request of the notification list; also the item of AcceptRejectResponse, which fills only
 * id, status and remarks. The ids are primitive ints because the list compares them with ==.
 * member_email and member_phone start as "" so a reply without them still reads as empty text.
 */
public class NotificationListItems {

    /**
     * The request id.
     */
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * 1 is a request for a separate login; other values are requests about a relative.
     */
    @SerializedName("request_type")
    @Expose
    private int requestType;

    @SerializedName("member_first_name")
    @Expose
    private String memberFirstName;

    @SerializedName("member_last_name")
    @Expose
    private String memberLastName;

    @SerializedName("member_id")
    @Expose
    private int memberId;

    /**
     * 1 when the logged-in member sent the request.
     */
    @SerializedName("request_send")
    @Expose
    private int requestSend;

    @SerializedName("member_email")
    @Expose
    private String member_email = "";

    @SerializedName("member_phone")
    @Expose
    private String member_phone = "";

    /**
     * Request state: 1 pending, 2 accepted, any other value rejected.
     */
    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    @SerializedName("requested_on")
    @Expose
    private String requestedOn;

    @SerializedName("member_profile_image")
    @Expose
    private String memberProfileImage;

    @SerializedName("req_first_name")
    @Expose
    private String reqFirstName;

    @SerializedName("req_last_name")
    @Expose
    private String reqLastName;

    @SerializedName("requested_id")
    @Expose
    private int requestedId;

    @SerializedName("to_id")
    @Expose
    private int toId;

    @SerializedName("request_title")
    @Expose
    private String requestTitle;

    /**
     * 1 husband, 2 wife, 3 father, 4 mother, 5 child, 6 sibling.
     */
    @SerializedName("req_relation")
    @Expose
    private int reqRelation;

    @SerializedName("req_profile_image")
    @Expose
    private String reqProfileImage;

    public NotificationListItems() {
    }

    public int getId() {
        return id;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getMemberFirstName() {
        return memberFirstName;
    }

    public String getMemberLastName() {
        return memberLastName;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getRequestSend() {
        return requestSend;
    }

    public String getMember_email() {
        return member_email;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRequestedOn() {
        return requestedOn;
    }

    public String getMemberProfileImage() {
        return memberProfileImage;
    }

    public String getReqFirstName() {
        return reqFirstName;
    }

    public String getReqLastName() {
        return reqLastName;
    }

    public int getRequestedId() {
        return requestedId;
    }

    public int getToId() {
        return toId;
    }

    public String getRequestTitle() {
        return requestTitle;
    }

    public int getReqRelation() {
        return reqRelation;
    }

    public String getReqProfileImage() {
        return reqProfileImage;
    }
}
