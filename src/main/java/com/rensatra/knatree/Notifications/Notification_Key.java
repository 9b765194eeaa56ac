/*
 * Holds one notification_key_name string, the group-name field that fetchGroupKey sends as a query
 * parameter, with empty and one-argument constructors.
 */
package com.rensatra.knatree.Notifications;

public class Notification_Key {
    private String notification_key_name;

    public Notification_Key() {
    }

    public Notification_Key(String notification_key_name) {
        this.notification_key_name = notification_key_name;
    }

    public String getNotification_key_name() {
        return notification_key_name;
    }

    public void setNotification_key_name(String notification_key_name) {
        this.notification_key_name = notification_key_name;
    }
}
