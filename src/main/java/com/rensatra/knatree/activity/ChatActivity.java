package com.rensatra.knatree.activity;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rensatra.knatree.Notifications.Token;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.MemberChatAdapter;
import com.rensatra.knatree.constants.IAPIConstants;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.ClubMemberList;
import com.rensatra.knatree.models.views.ChatMessageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat with a member. The conversation lives under messages_live/&lt;low id&gt;_&lt;high id&gt;,
 * the key ChatForwardContacts and MyFirebaseMessagingService build, and each side's chat list row
 * under users_live/&lt;member id&gt;.
 */
public class ChatActivity extends ChatWindowActivity {

    /** True between onResume and onPause; incoming messages are marked read only then. */
    boolean visible = false;

    public ChatActivity() {
        super(IAPIConstants.FIREBASEMESSAGES, "1", R.drawable.defaultprofile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        markAsRead();
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected String conversationKey() {
        int contactNumber = Integer.parseInt(chatId);
        // the smaller id comes first so both members share the same conversation key
        return (user_id < contactNumber) ? user_id + "_" + contactNumber : contactNumber + "_" + user_id;
    }

    /** MemberChatAdapter, which has Selection's methods. */
    static class Adapter extends MemberChatAdapter implements Selection {
        Adapter(Context context, List<ChatMessageResponse> messages) {
            super(context, messages);
        }
    }

    @Override
    protected RecyclerView.Adapter<?> newAdapter(ArrayList<ChatMessageResponse> messages) {
        return new Adapter(activity, messages);
    }

    /******************Messages********************/
    @Override
    protected void onMessagesShown() {
        if (visible) {
            markAsRead();
        }
    }

    /**
     * Marks the contact's messages not yet read as "read"; the contact's screen shows the read
     * tick and the chat list drops the unread count.
     */
    private void markAsRead() {
        if (mDatabaseReference == null) {
            return;
        }
        for (ChatMessageResponse message : messageList) {
            if (!message.getFrom_id().equals(String.valueOf(user_id)) && !"read".equals(message.getStatus())) {
                mDatabaseReference.child(message.getKey()).child("status").setValue("read");
            }
        }
    }

    /** Once both members have deleted the message, it is removed. */
    @Override
    protected void deleteForMeToo(String key, String deleted) {
        mDatabaseReference.child(key).removeValue();
    }

    /******************My row in the contact's chat list, and the push to the contact's device********************/
    @Override
    protected void notifyOthers(final String message, final String lastTime) {
        updateChatUser(chatId, String.valueOf(user_id), mUsername, lastTime);
        DatabaseReference referenceTokens = FirebaseDatabase.getInstance().getReference(IAPIConstants.FIREBASEFCMTOKEN);
        referenceTokens.child(chatId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Token token = snapshot.getValue(Token.class);
                if (token == null || token.getToken() == null || token.getToken().isEmpty()) {
                    return;
                }
                push(token.getToken(), message, lastTime);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /******************Contact name and image********************/
    @Override
    protected String imagesUrl() {
        // profile images are served by the server the knatree.server setting names when it is set
        String server = System.getProperty(ApiManager.SERVER_PROPERTY);
        return server == null ? IAPIConstants.IMGURL : server + "uploads/user_profile_images/";
    }

    @Override
    protected void getChatDetails() {
        // Opened after a forward the name is "" and there is no image, so both are looked up
        if (chatName != null && !chatName.isEmpty() && chatImage != null) {
            return;
        }
        DatabaseReference referenceMembers = FirebaseDatabase.getInstance().getReference(IAPIConstants.FIREBASEMEMBERS);
        referenceMembers.orderByChild("id").equalTo(chatId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (isDestroyed() || !dataSnapshot.exists()) {
                    return;
                }
                for (DataSnapshot member : dataSnapshot.getChildren()) {
                    ClubMemberList clubMemberList = member.getValue(ClubMemberList.class);
                    if (clubMemberList == null) {
                        continue;
                    }
                    if (chatName == null || chatName.isEmpty()) {
                        chatName = clubMemberList.getFirst_name() + " " + clubMemberList.getLast_name();
                        txtName.setText(chatName);
                    }
                    if (chatImage == null) {
                        chatImage = clubMemberList.getUser_image();
                        setChatImage(chatImage);
                    }
                    break;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * A PDF goes up under its own name without "_", since the adapters show the part of NAME
     * before the first "_" and the server stores it as "&lt;name&gt;_&lt;n&gt;.pdf".
     */
    @Override
    protected String pdfUploadName(String base, String millis) {
        return base + ".pdf";
    }
}
