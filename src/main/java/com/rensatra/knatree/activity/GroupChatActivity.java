package com.rensatra.knatree.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rensatra.knatree.manager.PreferenceManager;

/**
 * A group chat: its messages live under &lt;messages node&gt;/&lt;group id&gt; (to_id is the group
 * id), the member's chat list row for it under users_live/&lt;member id&gt; with its row type, and
 * a new message is pushed to the parish's device group.
 */
public abstract class GroupChatActivity extends ChatWindowActivity {

    private final String groupsNode;

    /** @param groupsNode the node listing the groups by "id", where a missing name is looked up */
    GroupChatActivity(String messagesNode, String rowType, String groupsNode, int groupImage) {
        super(messagesNode, rowType, groupImage);
        this.groupsNode = groupsNode;
    }

    /** The name shown for a group found under groupsNode; null when the snapshot holds none. */
    protected abstract String groupName(DataSnapshot group);

    @Override
    protected String conversationKey() {
        return chatId;
    }

    /**
     * Deleting hides the message for this member: delete_id holds the ids of the members who
     * deleted it, separated by ",". The message stays for the rest of the group.
     */
    @Override
    protected void deleteForMeToo(String key, String deleted) {
        mDatabaseReference.child(key).child("delete_id").setValue(deleted + "," + user_id);
    }

    /******************Push to the parish's device group, which holds its wards' members too********************/
    @Override
    protected void notifyOthers(String message, String lastTime) {
        String notificationKey = PreferenceManager.getInstance().getNotification_key(activity);
        if (notificationKey == null || notificationKey.isEmpty()) {
            return;
        }
        push(notificationKey, message, lastTime);
    }

    /******************Group name********************/
    @Override
    protected void getChatDetails() {
        if (chatName != null && !chatName.isEmpty()) {
            return;
        }
        DatabaseReference referenceGroups = FirebaseDatabase.getInstance().getReference(groupsNode);
        referenceGroups.orderByChild("id").equalTo(chatId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (isDestroyed() || !dataSnapshot.exists()) {
                    return;
                }
                for (DataSnapshot group : dataSnapshot.getChildren()) {
                    String name = groupName(group);
                    if (name != null) {
                        chatName = name;
                        txtName.setText(chatName);
                        break;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * A PDF goes up as "&lt;its name&gt;_&lt;millis&gt;.pdf", since the adapters show the part of
     * NAME before the first "_".
     */
    @Override
    protected String pdfUploadName(String base, String millis) {
        return base + "_" + millis + ".pdf";
    }
}
