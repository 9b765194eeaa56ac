/*
 * When the send button is tapped, queries the users/1 node of the Firebase Realtime Database for
 * entries whose id is "parish1". If any exist, each gets a fresh server timestamp and the current
 * time text. If none do, three ChatUsers entries sharing one chat key are pushed under users/1.
 * The read uses a one-time listener, so each tap runs exactly one query.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.rensatra.knatree.R;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.models.ChatUsers;

public class TestGroupChatActivity extends AppCompatActivity {

    Activity activity = this;
    EditText edtMessages;
    Button btnSend;

    private DatabaseReference referenceUsers;
    private DatabaseReference referenceUsersData;
    private DatabaseReference referenceMessages;
    private DatabaseReference referenceGroupMessages;
    Object timeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_window);

        referenceUsers = FirebaseDatabase.getInstance().getReference("users");
        referenceMessages = FirebaseDatabase.getInstance().getReference("parishMessages");
        referenceGroupMessages = referenceMessages.child("parish_1");

        referenceUsersData = referenceUsers.child("1");

        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChatMessages();
            }
        });
    }

    private void sendChatMessages() {
        // ServerValue.TIMESTAMP is a marker that the database replaces with its own time when the
        // write is applied.
        timeStamp = ServerValue.TIMESTAMP;
        final String groupId = "parish1";

        // addListenerForSingleValueEvent reads the matching children once and then detaches, so
        // later changes do not trigger this code again.
        referenceUsersData.orderByChild("id").equalTo(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    // Each match is updated in place through its own reference, leaving its other
                    // fields untouched.
                    for (DataSnapshot entry: dataSnapshot.getChildren()) {
                        entry.getRef().child("timestamp").setValue(timeStamp);
                        entry.getRef().child("dateTime").setValue(Utils.getInstance().getCurrentTime(activity));
                    }

                } else {
                    // The chat key is the current time in milliseconds followed by the digit 1, as
                    // text; for example, 1234 milliseconds gives "12341".
                    String chatKey = Long.valueOf(System.currentTimeMillis()).toString() + "1";
                    ChatUsers usersGroup = new ChatUsers(groupId,"St Johns", Utils.getInstance().getCurrentTime(activity),
                            "offline","1", chatKey);
                    // push creates a child under a newly generated unique key, so the three
                    // entries never overwrite one another.
                    referenceUsersData.push().setValue(usersGroup);

                    ChatUsers usersWard = new ChatUsers("ward1","Unit 1", Utils.getInstance().getCurrentTime(activity),
                            "offline","2", chatKey);
                    referenceUsersData.push().setValue(usersWard);

                    ChatUsers usersMember = new ChatUsers("1","John Doe", Utils.getInstance().getCurrentTime(activity),
                            "offline","3", chatKey);
                    referenceUsersData.push().setValue(usersMember);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
