/*
 * Builds notifications on a fixed channel for Android 8.0 and later. The constructor creates that
 * channel on those versions, and creating it again with the same id does not reset settings the
 * user changed. getManager looks up the system NotificationManager on first use, and
 * getOreoNotifications returns an auto-cancelling builder bound to the channel.
 */
package com.rensatra.knatree.Notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.rensatra.knatree.R;

public class OreoNotification extends ContextWrapper {

    private static final String CHANNEL_ID = "com.g10.venueOnWeb";
    private static final String CHANNEL_NAME = "FirebaseApp";

    private NotificationManager notificationManager;

    public OreoNotification(Context base,NotificationManager notificationManager) {
        super(base);

        // getOreoNotifications uses a builder constructor added in API 26, so it relies on this
        // branch having run.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannel();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getManager().createNotificationChannel(notificationChannel);
    }

    public NotificationManager getManager(){
        // The first call fills the field from getSystemService; later calls return the same
        // instance.
        if(notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getOreoNotifications(String title, String body, PendingIntent contentIntent, Uri soundUri, String icon){

        // On Android 8.0 and later, sound and importance follow the channel's settings, so the
        // setSound value here does not govern playback.
        return new Notification.Builder(getApplicationContext(),CHANNEL_ID)
                .setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(body)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.app_icon);

    }
}
