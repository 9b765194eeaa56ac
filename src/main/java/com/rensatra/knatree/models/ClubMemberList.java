package com.rensatra.knatree.models;

/**
 * Firebase Realtime Database model of one member under members_live (and test_development). The
 * database builds it through the no-arg constructor and the get/set pairs, so the underscore
 * names are the stored keys. The chat screens query the node by id and by parish_id, both text.
 */
public class ClubMemberList {

    private String id, first_name, last_name, type, user_image, parish_id;

    public ClubMemberList() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * "1" for a member row.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The image file name; the list adds the path before it.
     */
    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getParish_id() {
        return parish_id;
    }

    public void setParish_id(String parish_id) {
        this.parish_id = parish_id;
    }
}
