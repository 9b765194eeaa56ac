/*
 * Puts this device into its parish's FCM device group and keeps the group key in preferences and
 * in the Firebase node parish_fcm_tokens_live/<parish id>. joinParishGroup first tries to create
 * the group: a 200 reply yields the key, which is stored and published, while a 400 reply leads to
 * joinExistingGroup. That method reads the Firebase node and adds this device with the key found
 * there. When the node is missing, fetchGroupKey asks FCM for the key by name and publishes it.
 * The parish id serves as the group name throughout.
 */
package com.rensatra.knatree.Notifications;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class GetGroupNotification {

    private Activity LoginActivity;
    Context context;
    /**
     * Last key received from a create or add reply; publishGroupKey does not use it and reads the
     * stored preference instead.
     */
    String key;
    int parish_id;


    public GetGroupNotification(Context context) {
        this.context = context;
    }



    /**
     * Only codes 200 and 400 are acted on; any other code or a network failure leaves preferences
     * and Firebase unchanged.
     */
    public void joinParishGroup(ParishGroupNot parishGroupNot) {

        APIgroup apIgroup=ApiManager2.getService();
        CustomProgressbar.getInstance(context).showProgress();
        apIgroup.CreateGroup(parishGroupNot).enqueue(new Callback<CreateRes>() {
            @Override
            public void onResponse(Call<CreateRes> call, retrofit2.Response<CreateRes> response) {
                if(response.code()==200)
                {
                    Log.d("www","wow");
                    // The key must be saved to preferences before publishGroupKey runs, because
                    // that method reads it back from there.
                    key=response.body().getNotification_key();
                    PreferenceManager.getInstance().setNotification_key(context,key);
                    publishGroupKey();
                }
                else if(response.code()==400)
                {
                    // The group already exists: add this device to it instead
                    Log.d("nnnnn","nice");
                    joinExistingGroup();

                }
            }

            @Override
            public void onFailure(Call<CreateRes> call, Throwable t) {
            }
        });


    }


    /**
     * Publishes the stored key under the parish node, keyed by the parish id. setValue replaces
     * the whole node.
     */
    public void  publishGroupKey()
    {
        // The parish id is both the child name and the group name, so id 42 gives node
        // parish_fcm_tokens_live/42 with parish_key_name "42".
        int parishId = (PreferenceManager.getInstance().getMember_parish_id(context));
        String parish=String.valueOf(parishId);
        String key = PreferenceManager.getInstance().getNotification_key(context);

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("parish_fcm_tokens_live").child(parish);
        String userId = String.valueOf(PreferenceManager.getInstance().getMemberId(context));

        Map<String, Object> postValues = new HashMap<String, Object>();
        // The key name "notification_Key", with a capital K, must match what joinExistingGroup
        // reads and the Parish_fcm_tokens field.
        postValues.put("notification_Key", key);
        postValues.put("parish_key_name", parish);
        databaseReference.setValue(postValues);

    }

    /**
     * Runs when creation fails with 400; it needs the existing key from the Firebase node and
     * falls back to asking FCM when the node is absent.
     */
    private void joinExistingGroup() {
        parish_id=PreferenceManager.getInstance().getMember_parish_id(context);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("users_live");
        DatabaseReference fcmReference = database.getReference("parish_fcm_tokens_live").child(String.valueOf(parish_id));
        // The listener is not kept, so it stays attached and fires on every later change to the
        // node. After fetchGroupKey publishes a key, the node changes, this callback runs again
        // with data present, and the device is then added.
        fcmReference.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    // The cast relies on the node holding only string values, as publishGroupKey
                    // writes them.
                    Map<String,String> map = (Map<String, String>) dataSnapshot.getValue();
                    String key=map.get("notification_Key");
                    String parish=map.get("parish_key_name");
                    String firebaseToken = PreferenceManager.getInstance().getFirebaseToken(context);
                    // One registration id: this device's stored Firebase token.
                    String[] registrationIds = {firebaseToken};

                    AddDevice addDevice=new AddDevice();
                    // The "add" operation needs both the group key and its name, here taken from
                    // the values publishGroupKey wrote.
                    addDevice.setOperation("add");
                    addDevice.setNotification_key(key);
                    addDevice.setNotification_key_name(parish);
                 addDevice.setRegistration_ids(registrationIds);

                addDeviceToGroup(addDevice);
                } else {
                    fetchGroupKey();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {


            }
        });
    }

    /**
     * On 200 the reply's key overwrites the stored one but is not republished to Firebase; other
     * codes change nothing.
     */
    private void addDeviceToGroup(AddDevice addDevice) {
        APIManager3.getService().AddtoGroup(addDevice).enqueue(new Callback<CreateRes>() {
            @Override
            public void onResponse(Call<CreateRes> call, retrofit2.Response<CreateRes> response) {
                if(response.code()==200)
                {
                    key=response.body().getNotification_key();
                    PreferenceManager.getInstance().setNotification_key(context,key);
                }
            }

            @Override
            public void onFailure(Call<CreateRes> call, Throwable t) {
            }
        });

    }
    /**
     * Reads the parish_id field that joinExistingGroup sets before calling this method.
     */
    private void fetchGroupKey() {
                    APIgroupKey groupKeyApi= ApiManger4.getService();

            Map<String,String> map = new HashMap<String,String>();
           // For parish id 42 the query is notification_key_name=42.
           map.put("notification_key_name", String.valueOf(parish_id));

           groupKeyApi.getNotificationKey(map).enqueue(new Callback<CreateRes>() {
                @Override
                public void onResponse(Call<CreateRes> call, retrofit2.Response<CreateRes> response) {
                    // An error reply, e.g. no group of that name, has no body and changes nothing.
                    if(response.code()==200)
                    {
                        String key1 = response.body().getNotification_key();
                        PreferenceManager.getInstance().setNotification_key(context, key1);
                        // Publishing the fetched key creates the Firebase node, so a later join
                        // finds it directly.
                        publishGroupKey();
                    }



                }

                @Override
                public void onFailure(Call<CreateRes> call, Throwable t) {

                }
            });
        }






        }
