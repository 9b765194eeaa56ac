package com.rensatra.knatree.Notifications;

/**
 * Body of the fcm/notification request that creates a parish's device group: operation "create",
 * the group's name in notification_key_name and its first devices in registration_ids, the keys of
 * AddDevice without a notification_key.
 */
public class ParishGroupNot extends AddDevice {
}
