package com.rensatra.knatree.models.views;

import com.google.firebase.database.Exclude;
import com.rensatra.knatree.models.ChatMessages;

/**
 * One chat message as the chat adapters show it: the stored ChatMessages fields, the timestamp
 * as epoch milliseconds, the database key of the message (so a chat screen can update or delete
 * it) and whether the row is selected on screen. The key and the selection are screen state and
 * are kept out of the database.
 */
public class ChatMessageResponse {

    private String key;

    /**
     * param1 and last_time start as "" because the adapters call equals on them.
     */
    private String from_id, message, name, last_time = "", status, param1 = "", delete_id = "";

    private long timestamp;

    private boolean selected;

    /**
     * Copies a message read from the database. Null texts become "", and a timestamp that is not
     * yet a number (the unsent ServerValue.TIMESTAMP placeholder) becomes 0.
     *
     * @param key     the message's database key
     * @param message the stored message
     */
    public ChatMessageResponse(String key, ChatMessages message) {
        this.key = key;
        this.from_id = message.getFrom_id();
        this.message = message.getMessage();
        this.name = message.getName();
        this.last_time = orEmpty(message.getLast_time());
        this.status = message.getStatus();
        this.param1 = orEmpty(message.getParam1());
        this.delete_id = orEmpty(message.getDelete_id());
        Object stamp = message.getTimestamp();
        this.timestamp = stamp instanceof Number ? ((Number) stamp).longValue() : 0L;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The sender's first name.
     */
    public String getName() {
        return name;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of sending, as the sender's device wrote it.
     */
    public String getLast_time() {
        return last_time;
    }

    /**
     * "unread", "deliver" or "read".
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The reply marker of the message, or "".
     */
    public String getParam1() {
        return param1;
    }

    public String getDelete_id() {
        return delete_id;
    }

    /**
     * Epoch milliseconds set by the database server.
     */
    public long getTimestamp() {
        return timestamp;
    }

    @Exclude
    public boolean isSelected() {
        return selected;
    }

    @Exclude
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
