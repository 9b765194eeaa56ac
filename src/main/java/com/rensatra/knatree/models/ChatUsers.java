package com.rensatra.knatree.models;

import com.google.firebase.database.ServerValue;

/**
 * Firebase Realtime Database model of one chat-list row under users_live/&lt;memberId&gt;. The
 * database builds it through the no-arg constructor and the get/set pairs, so each getter names a
 * stored key: id, name, dateTime, status, type, chat_key and timestamp.
 */
public class ChatUsers {

    private String id, name, dateTime, status, type, chat_key;

    /**
     * Written as ServerValue.TIMESTAMP, which the server replaces with its own epoch milliseconds;
     * read back as a number. The chat list orders its rows by it.
     */
    private Object timestamp;

    public ChatUsers() {
    }

    /**
     * @param id       the member, parish or ward the row opens
     * @param name     its display name
     * @param dateTime "yyyy-MM-dd HH:mm:ss" of the last message
     * @param status   "offline"
     * @param type     "1" member, "2" parish, "3" ward
     * @param chat_key "&lt;millis&gt;&lt;id&gt;"
     */
    public ChatUsers(String id, String name, String dateTime, String status, String type, String chat_key) {
        this.id = id;
        this.name = name;
        this.dateTime = dateTime;
        this.status = status;
        this.type = type;
        this.chat_key = chat_key;
        this.timestamp = ServerValue.TIMESTAMP;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChat_key() {
        return chat_key;
    }

    public void setChat_key(String chat_key) {
        this.chat_key = chat_key;
    }

    public Object getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }
}
