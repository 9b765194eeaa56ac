/*
 * Holds one parish record as six plain string fields, with a no-argument constructor and a
 * constructor that sets all six fields. There are no mapping annotations, so any mapper sees the
 * snake_case field and property names as they are.
 */
package com.rensatra.knatree.models;

public class ParishList {

    /**
     * Every value, including id and type, is a String; nothing here parses or checks them.
     */
    private String id, parish_address, parish_image, parish_name, parish_place, type;

    /**
     * Leaves all six fields null, for a mapper that then fills them through the setters or fields.
     */
    public ParishList() {
    }

    /**
     * The arguments run in the same order as the field declaration: id, address, image, name,
     * place, type.
     */
    public ParishList(String id, String parish_address, String parish_image, String parish_name, String parish_place, String type) {
        this.id = id;
        this.parish_address = parish_address;
        this.parish_image = parish_image;
        this.parish_name = parish_name;
        this.parish_place = parish_place;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParish_address() {
        return parish_address;
    }

    public void setParish_address(String parish_address) {
        this.parish_address = parish_address;
    }

    public String getParish_image() {
        return parish_image;
    }

    public void setParish_image(String parish_image) {
        this.parish_image = parish_image;
    }

    public String getParish_name() {
        return parish_name;
    }

    public void setParish_name(String parish_name) {
        this.parish_name = parish_name;
    }

    public String getParish_place() {
        return parish_place;
    }

    public void setParish_place(String parish_place) {
        this.parish_place = parish_place;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
