package com.rensatra.knatree.Notifications;

/**
 * Shape of a parish_fcm_tokens_live entry. The field names, including the capital K in
 * notification_Key, match the keys publishGroupKey writes.
 */
public class Parish_fcm_tokens {
    private String notification_Key;
    private String parish_key_name;

    public Parish_fcm_tokens() {
    }

    public Parish_fcm_tokens(String notification_Key, String parish_key_name) {
        this.notification_Key = notification_Key;
        this.parish_key_name = parish_key_name;
    }

    public String getNotification_Key() {
        return notification_Key;
    }

    public void setNotification_Key(String notification_Key) {
        this.notification_Key = notification_Key;
    }

    public String getParish_key_name() {
        return parish_key_name;
    }

    public void setParish_key_name(String parish_key_name) {
        this.parish_key_name = parish_key_name;
    }
}
