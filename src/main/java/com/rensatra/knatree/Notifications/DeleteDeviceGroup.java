package com.rensatra.knatree.Notifications;

/**
 * Body of the APIgroupDel request: operation "remove" with the group's notification_key and
 * notification_key_name and the devices to take out in registration_ids, as in AddDevice.
 */
public class DeleteDeviceGroup extends AddDevice {
}
