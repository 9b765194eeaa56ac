/*
 * Carries the notification_key from an FCM group reply; GetGroupNotification reads it after each
 * 200 response and stores it in preferences.
 */
package com.rensatra.knatree.Notifications;

public class CreateRes {
    private String notification_key;

    public CreateRes() {
    }

    public CreateRes(String notification_key) {
        this.notification_key = notification_key;
    }

    public String getNotification_key() {
        return notification_key;
    }

    public void setNotification_key(String notification_key) {
        this.notification_key = notification_key;
    }
}
