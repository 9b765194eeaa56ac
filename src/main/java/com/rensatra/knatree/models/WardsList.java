package com.rensatra.knatree.models;

/**
 * Firebase Realtime Database model of one ward under wards_development. The database builds it
 * through the no-arg constructor and the get/set pairs; the keys are id and ward_name.
 */
public class WardsList {

    private String id, ward_name;

    public WardsList() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWard_name() {
        return ward_name;
    }

    public void setWard_name(String ward_name) {
        this.ward_name = ward_name;
    }
}
