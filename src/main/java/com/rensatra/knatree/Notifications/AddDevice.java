package com.rensatra.knatree.Notifications;

/**
 * Body of an fcm/notification request that adds devices to, or removes them from, a device group.
 * operation is "add" or "remove"; the group is named by notification_key and notification_key_name.
 */
public class AddDevice {
    private String operation;
    private String notification_key;
    private String notification_key_name;
    private String[] registration_ids;

    public AddDevice() {
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setNotification_key(String notification_key) {
        this.notification_key = notification_key;
    }

    public void setNotification_key_name(String notification_key_name) {
        this.notification_key_name = notification_key_name;
    }

    public void setRegistration_ids(String[] registration_ids) {
        this.registration_ids = registration_ids;
    }
}
