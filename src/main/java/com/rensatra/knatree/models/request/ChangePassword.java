/*
 * Write-only apart from getPassword, so a caller can read the new password back from the body; the
 * JSON keys come from @SerializedName, not from the field names.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of LOGINCHANGEPASSWORD, the change made by a logged-in member.
 */
public class ChangePassword {

    @SerializedName("user_id")
    @Expose
    private String user_id;

    /**
     * Strings left null are dropped from the JSON under Gson's default settings, unless the Gson
     * instance is set to serialize nulls.
     */
    @SerializedName("session_id")
    @Expose
    private String session_id;

    /**
     * The new password.
     */
    @SerializedName("password")
    @Expose
    private String password;

    public ChangePassword() {
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
