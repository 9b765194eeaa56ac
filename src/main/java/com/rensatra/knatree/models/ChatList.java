package com.rensatra.knatree.models;

/**
 * One row of the chat list and of the contact search: a member ("1"), a parish ("2") or a ward
 * ("3"), with its unread count. Built on the device from Firebase rows; it carries no serializer
 * annotations, so Gson uses the field names.
 */
public class ChatList {

    private String name, user_id, type, image, dateTime;

    /**
     * Messages to the logged-in member not yet read.
     */
    private int count;

    public ChatList() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The member, parish or ward id.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A member's image file name; "" for a parish or ward.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
