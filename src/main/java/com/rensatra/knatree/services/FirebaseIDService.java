/*
 * Reacts to a new Firebase Instance ID token. onTokenRefresh saves the token through
 * PreferenceManager first and then publishes it to the Realtime Database under fcm_tokens_live.
 * The upload is filed under the member id that preferences hold at the moment of the refresh.
 */
package com.rensatra.knatree.services;

import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.rensatra.knatree.Notifications.Token;
import com.rensatra.knatree.manager.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private final static String TAG ="FirebaseIDService" ;

    @Override
    public void onTokenRefresh(){
         String refreshedToken =FirebaseInstanceId.getInstance().getToken();
         Log.d("Firebase","token "+FirebaseInstanceId.getInstance().getToken());
         // Every refresh replaces the saved token and is registered below.
         PreferenceManager.getInstance().setFirebaseToken(this,refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken){
        updateToken(refreshedToken);
    }
    private void updateToken(String refreshToken){
      PreferenceManager preferenceManager = PreferenceManager.getInstance();
      preferenceManager.getMemberId(getApplicationContext());
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("fcm_tokens_live");

        // The id is read from preferences at refresh time, so the token is filed under whichever
        // member is stored then.
        int memberId = preferenceManager.getMemberId(getApplicationContext());
        String uid = String.valueOf(memberId);
        Token token = new Token(refreshToken);
        Map<String, String> postValues = new HashMap<String, String>();
        postValues.put("id", uid);
        postValues.put("token", refreshToken);
        // push() adds an entry under a newly generated key, so each refresh appends another id and
        // token pair instead of replacing an earlier one.
        myRef.push().setValue(postValues);
        // This second write puts the Token object at the member id's own key, so a later refresh
        // overwrites it. For example, member 42 ends up at fcm_tokens_live/42 holding only the
        // latest token.
        myRef.child(String.valueOf(memberId)).setValue(token);

    }

}
