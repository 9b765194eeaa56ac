package com.rensatra.knatree.Notifications;

import java.util.Map;

/**
 * Body of an fcm/send request: a data message for "to", which is a device token or a device
 * group's notification key. MyFirebaseMessagingService reads the data keys on arrival.
 */
public class Sender1 {
    public Map<String, String> data;
    public String to;

    public Sender1(Map<String, String> data, String to) {
        this.data = data;
        this.to = to;
    }
}
