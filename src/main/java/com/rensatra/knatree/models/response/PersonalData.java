package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's parents and his parents' children, for the sibling tree. Both lists are empty, not
 * null, when their key is absent.
 */
public class PersonalData {

    @SerializedName("parents")
    @Expose
    private List<Parents> parents = new ArrayList<>();

    /**
     * The member himself is among them.
     */
    @SerializedName("siblings")
    @Expose
    private List<Siblings> siblings = new ArrayList<>();

    public PersonalData() {
    }

    public List<Parents> getParents() {
        return parents;
    }

    public List<Siblings> getSiblings() {
        return siblings;
    }
}
