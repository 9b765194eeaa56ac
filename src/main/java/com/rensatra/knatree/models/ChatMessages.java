/*
 * Holds one chat message as a Firebase Realtime Database value: sender and recipient ids, text, a
 * name, a status and several extra string fields. The full constructor fills every field and sets
 * the time field so Firebase records the server's write time. The no-argument constructor and the
 * bean getters and setters let Firebase's object mapping create and read instances. toMap copies
 * eight of the fields into a String-keyed map for callers that write a map instead of the object.
 */
package com.rensatra.knatree.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

public class ChatMessages {

    /**
     * Only delete_id and chat_pkey start as "" while the other strings start as null. This also
     * holds after the no-argument constructor, unless a mapper sets them.
     */
    private String unique_id,message,name, from_id,to_id,last_time, delete_id = "", status, param1,chat_pkey = "";
    /**
     * Typed as Object so it can hold ServerValue.TIMESTAMP before a write and the numeric value
     * Firebase returns when reading.
     */
    Object timestamp;

    /**
     * Needed by Firebase's object mapping; timestamp stays null here, so no server time is
     * requested.
     */
    public ChatMessages(){}

    public ChatMessages(String unique_id,String from_id,String to_id, String message, String name, String last_time, String status,
                        String param1, String delete_id, String chat_pkey) {
        this.unique_id = unique_id;
        this.message = message;
        this.name = name;
        this.from_id = from_id;
        this.to_id = to_id;
        this.last_time = last_time;
        this.status = status;
        this.param1 = param1;
        this.delete_id = delete_id;
        this.chat_pkey = chat_pkey;
        // Firebase replaces ServerValue.TIMESTAMP with the server's clock in milliseconds when the
        // object is written.
        this.timestamp = ServerValue.TIMESTAMP;
    }

    public String getChat_pkey() {
        return chat_pkey;
    }

    public void setChat_pkey(String chat_pkey) {
        this.chat_pkey = chat_pkey;
    }

    public Object getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }

    public String getDelete_id() {
        return delete_id;
    }

    public void setDelete_id(String delete_id) {
        this.delete_id = delete_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam1() {
        return param1;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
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

    @Exclude
    public Map<String, Object> toMap() {
        this.unique_id = unique_id;
        this.message = message;
        this.name = name;
        this.from_id = from_id;
        this.to_id = to_id;
        this.last_time = last_time;
        this.status = status;
        this.param1 = param1;

        // The map has eight keys named like the fields. delete_id, chat_pkey and timestamp are
        // left out, so writing this map alone never sets them.
        HashMap<String, Object> result = new HashMap<>();
        result.put("unique_id", unique_id);
        result.put("message", message);
        result.put("name", name);
        result.put("from_id", from_id);
        result.put("to_id",to_id);
        result.put("last_time",last_time);
        result.put("status",status);
        result.put("param1",param1);

        return result;
    }
}
