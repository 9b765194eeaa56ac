/*
 * Turns FCM data messages into app actions. onMessageReceived copies fields from the data map into
 * instance fields, dispatches on the type value to one of two notification builders or to
 * getMessage(), and then pushes the stored notification count to two launcher badge libraries.
 * sendNotification raises that stored count before posting, while sendPostNotification leaves it
 * alone. On Android O and later, both builders register the same high-importance channel before
 * posting. getMessage() relies on senderId and time having been set earlier in the same
 * onMessageReceived call.
 */
package com.rensatra.knatree.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rensatra.knatree.R;
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.activity.NotificationLists;
import com.rensatra.knatree.manager.PreferenceManager;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Handles incoming FCM data messages. Friend request, accept and login events get a notification
 * that opens the notification list. Posts get one that opens the news feed. Chat messages are
 * marked delivered. The senderId and time fields hold the latest message's values and are read by
 * getMessage().
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    String user_image;
    String lastname;
    String first_name;
    String parish_name;
    String sented;
    String time;
    String from;
    String recname;
    String senderId;
    private NotificationManager notifManager;
    /**
     * Channel name and id shared by both notification builders, so on Android O and later every
     * notification from this service posts to this one channel.
     */
    public static final String ANDROID_CHANNEL_NAME = "KNATREE CHANNEL";
    public static final String ANDROID_CHANNEL_ID = "com.rensatra.knatree.id";

    /**
     * Runs for each incoming message. Every value it acts on comes from the data map; the
     * notification payload is only logged.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().get("messages"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("message"));
        String type = remoteMessage.getData().get("type");
         // These fields are overwritten by every message, and senderId and time must be assigned
         // before the switch, since the chat branch reads them through getMessage().
         sented=remoteMessage.getData().get("sented");
        String msg = remoteMessage.getData().get("message");
        senderId = remoteMessage.getData().get("sender_id");
        time = remoteMessage.getData().get("time");

        String icon = remoteMessage.getData().get("icon");
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        recname = remoteMessage.getData().get("recname");

        // Cases match exactly and case-sensitively. "1" marks a chat message, and any other value
        // shows nothing but still falls through to the badge update below.
        switch (type) {
            case "Accept":
            case "Request":
            case "Login":
                // Every caller passes "1" as the id, so a new notification replaces the one
                // already shown, whichever kind it was.
                sendNotification(msg, "1", msg);
                break;
            case "Post":
                sendPostNotification(msg, "1", msg);
                break;
            case "1":
                // Chat message: mark it as delivered
                getMessage();
                break;
            default:
                break;
        }
        // Both badge libraries get the count kept in preferences, after this message raised it.
        int count = Integer.parseInt(PreferenceManager.getInstance().getNotCount(getApplicationContext()));
        // Badges throws when the launcher has no badge support. That case is only logged, so
        // ShortcutBadger still gets its turn below.
        try {
            Badges.setBadge(this.getApplicationContext(), count);

        } catch (BadgesNotSupportedException badgesNotSupportedException) {
            badgesNotSupportedException.printStackTrace();
        }
        ShortcutBadger.applyCount(this.getApplicationContext(), count);
    }

    /**
     * Raises the stored notification count by one, then shows a notification with messageBody as
     * its text that opens NotificationLists in a fresh task.
     */
    private void sendNotification(String messageBody, String notificationId, String msg) {

        PreferenceManager preferenceManager=  PreferenceManager.getInstance();

        // A stored "0" becomes "1", and any other value is parsed and incremented, so "4" becomes
        // "5".
        if (  preferenceManager.getNotCount(getApplicationContext()).equalsIgnoreCase("0")) {
            String count1 = String.valueOf(1);
            preferenceManager.setNotCount(this, count1);

        }
        else{
            String count1 = String.valueOf(1);
            String newCount= String.valueOf(Integer.parseInt( preferenceManager.getNotCount(getApplicationContext()))+Integer.parseInt(count1));
            preferenceManager.setNotCount(this, newCount);
        }



        Intent resultIntent = new Intent(this, NotificationLists.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The current time, truncated to an int, serves as the request code, giving each
        // notification its own PendingIntent instead of reusing an earlier one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and later need a channel and take the sound from it; older versions set the
        // sound directly on the Notification below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
            // Creating a channel whose id already exists is allowed, but Android keeps the
            // settings already saved for it. Later changes to sound or importance here do not
            // reach users who already have the channel.
            NotificationChannel notificationChannel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setSound(defaultSoundUri, att);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
            // Both icons use the same drawable, and auto-cancel removes the notification once the
            // user taps it.
            Notification notification = new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                    .setContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.knanaroundmin)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.knanaroundmin))
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .build();

            // notificationId must parse as an int.
            notificationManager.notify(Integer.parseInt(notificationId), notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below O the builder takes no channel id, and the sound is assigned to the
            // notification field afterwards.
            Notification notification;
            notification = new Notification.Builder(this)
                    .setContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.knanaroundmin)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.knanaroundmin))
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .build();
            // The sound points at the raw notification resource through a package-qualified
            // android.resource URI.
            notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
            if (notificationId != null)
                notificationManager.notify(Integer.parseInt(notificationId), notification);
        } else {
            Notification notification;
            notification = new Notification.Builder(this)
                    .setSound(Uri.parse(String.valueOf(R.raw.notification)))
                    .setContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .build();
            notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
            if (notificationId != null) {
                notificationManager.notify(Integer.parseInt(notificationId), notification);
            }
        }
    }

    /**
     * Works like sendNotification but opens NewsFeedActivity with a "refresh" extra and shows the
     * fixed post_title string. It leaves the stored count unchanged and does not display
     * messageBody.
     */
    private void sendPostNotification(String messageBody, String notificationId, String msg) {

        Intent resultIntent =null;


        resultIntent = new Intent(this, NewsFeedActivity.class);
        resultIntent.putExtra("refresh","refresh");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


        // Same time-based request code as in sendNotification, so each post notification gets a
        // separate PendingIntent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
            // Same channel id and settings as sendNotification, so posts and other notifications
            // share one user-visible channel.
            NotificationChannel notificationChannel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setSound(defaultSoundUri, att);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
            // The text is the post_title resource rather than the message content.
            Notification notification = new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                    .setContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setContentText(getApplicationContext().getString(R.string.post_title))
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.knanaroundmin)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.knanaroundmin))
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .build();

            notificationManager.notify(Integer.parseInt(notificationId), notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Notification notification;
            notification = new Notification.Builder(this)
                    .setContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setContentText(getApplicationContext().getString(R.string.post_title))
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.knanaroundmin)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.knanaroundmin))
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .build();
            notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
            if (notificationId != null)
                notificationManager.notify(Integer.parseInt(notificationId), notification);
        } else {
            Notification notification;
            // This oldest-version branch sets the sound twice: once through the builder and again
            // through the field below, which is the value that ends up on the notification.
            notification = new Notification.Builder(this)
                    .setSound(Uri.parse(String.valueOf(R.raw.notification)))
                    .setContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setContentText(getApplicationContext().getString(R.string.post_title))
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.knanaroundmin)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.knanaroundmin))
                    .setAutoCancel(true)
                    .build();
            notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
            if (notificationId != null)
                notificationManager.notify(Integer.parseInt(notificationId), notification);
        }
    }


    /**
     * Marks as delivered the chat entries whose last_time equals the current message's time. senderId
     * must hold the sender's member id and parse as an int.
     */
    public void getMessage() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference messagesRef = database.getReference("messages_live");
        // keepSynced(true) keeps the client's local cache for messages_live up to date, so later
        // reads can be answered locally.
        messagesRef.keepSynced(true);
        String conversationId = null;
        int userid = Integer.parseInt(senderId);
        int me = PreferenceManager.getInstance().getMemberId(getApplicationContext());

        // Conversation key is the two member ids, smaller one first
        if (me < userid) {
            conversationId = me + "_" + userid;
        } else {
            conversationId = userid + "_" + me;
        }


        // Reads once the entries of this conversation whose last_time equals the time string from
        // the message.
        messagesRef.child(conversationId).orderByChild("last_time").equalTo(time).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // exists() is false when nothing matched, and then nothing is written.
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                                // Only the status child is set to "deliver"; the other fields of
                                // each matched entry stay as they were.
                                childDataSnapshot.getRef().child("status").setValue("deliver");
                            }
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError firebaseError) {

                    }

                });
    }

    /**
     * Returns the NotificationManager, fetching it from the system on the first call and caching
     * it in notifManager after that.
     */
    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }


        return notifManager;
    }
}
