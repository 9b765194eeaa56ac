// Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase.iid): the service the app
// subclasses to hear of a new token. Nothing here issues new tokens on its own, so onTokenRefresh
// runs only when it is called.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
