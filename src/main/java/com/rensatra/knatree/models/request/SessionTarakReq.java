/*
 * Collects one app session's device, network, location and timing details, all held as Java
 * strings, for Gson to write under the snake_case keys given; no getters exist, so the values are
 * read back only through serialization.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of SESSION_TRACK, sent when the app goes to the background. Every value is sent as text,
 * the coordinates and times included.
 */
public class SessionTarakReq {

    @SerializedName("app_version")
    @Expose
    private String app_version;

    @SerializedName("device_type")
    @Expose
    private String device_type;

    @SerializedName("ipaddress")
    @Expose
    private String ipaddress;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    /**
     * The caller must turn each coordinate into text, for example with String.valueOf on a double;
     * a null coordinate is left out of the JSON under Gson's defaults rather than sent as 0.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("device_id")
    @Expose
    private String device_id;

    @SerializedName("session_id")
    @Expose
    private String session_id;

    /**
     * The start and end times are plain strings, so their format is whatever the caller writes;
     * nothing here parses them or checks that session_ends comes after session_starts.
     */
    @SerializedName("session_starts")
    @Expose
    private String session_starts;

    @SerializedName("session_ends")
    @Expose
    private String session_ends;

    public SessionTarakReq() {
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSession_starts(String session_starts) {
        this.session_starts = session_starts;
    }

    public void setSession_ends(String session_ends) {
        this.session_ends = session_ends;
    }
}
