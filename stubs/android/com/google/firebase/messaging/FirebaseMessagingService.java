// Stand-in for Firebase's FirebaseMessagingService (com.google.firebase.messaging): the service the
// app subclasses to receive pushes. Delivery needs Google's servers, so here a push is handed over
// by calling onMessageReceived with a RemoteMessage built from what the stand-in server recorded.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
