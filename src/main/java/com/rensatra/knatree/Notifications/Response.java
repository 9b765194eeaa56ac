/*
 * Reply body for APIservice.sendNotification, keeping only the integer success field.
 */
package com.rensatra.knatree.Notifications;

public class Response {
    public int success;
}
