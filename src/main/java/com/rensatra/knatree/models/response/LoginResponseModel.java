/*
 * Extends the base reply with a data array parsed into UsersModel entries, read back through
 * getUsers; the list is null when data is absent.
 */
package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoginResponseModel extends BaseResponseModel {

    @SerializedName("data")
    @Expose
    private ArrayList<UsersModel> users;

    public LoginResponseModel() {

    }

    public ArrayList<UsersModel> getUsers() {
        return users;
    }
}
