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
    private String unique_id, from_id, to_id, message, name, last_time = "", status,
            param1 = "", delete_id = "", chat_pkey = "";

    private long timestamp;

    private boolean selected;

    public ChatMessageResponse() {
    }

    /**
     * Copies a message read from the database. Null texts become "", and a timestamp that is not
     * yet a number (the unsent ServerValue.TIMESTAMP placeholder) becomes 0.
     *
     * @param key     the message's database key
     * @param message the stored message
     */
    public ChatMessageResponse(String key, ChatMessages message) {
        this.key = key;
        this.unique_id = message.getUnique_id();
        this.from_id = message.getFrom_id();
        this.to_id = message.getTo_id();
        this.message = message.getMessage();
        this.name = message.getName();
        this.last_time = orEmpty(message.getLast_time());
        this.status = message.getStatus();
        this.param1 = orEmpty(message.getParam1());
        this.delete_id = orEmpty(message.getDelete_id());
        this.chat_pkey = orEmpty(message.getChat_pkey());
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

    @Exclude
    public void setKey(String key) {
        this.key = key;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The sender's first name.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of sending, as the sender's device wrote it.
     */
    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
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

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getDelete_id() {
        return delete_id;
    }

    public void setDelete_id(String delete_id) {
        this.delete_id = delete_id;
    }

    public String getChat_pkey() {
        return chat_pkey;
    }

    public void setChat_pkey(String chat_pkey) {
        this.chat_pkey = chat_pkey;
    }

    /**
     * Epoch milliseconds set by the database server.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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
