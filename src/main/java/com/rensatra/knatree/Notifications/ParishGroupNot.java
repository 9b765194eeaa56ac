package com.rensatra.knatree.Notifications;

/**
 * Body of the fcm/notification request that creates a parish's device group: operation "create",
 * the group's name in notification_key_name and its first devices in registration_ids.
 */
public class ParishGroupNot {
    private String operation;
    private String notification_key_name;
    private String[] registration_ids;

    public ParishGroupNot() {
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getNotification_key_name() {
        return notification_key_name;
    }

    public void setNotification_key_name(String notification_key_name) {
        this.notification_key_name = notification_key_name;
    }

    public String[] getRegistration_ids() {
        return registration_ids;
    }

    public void setRegistration_ids(String[] registration_ids) {
        this.registration_ids = registration_ids;
    }
}
